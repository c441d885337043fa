// Client to server: the hits of in-flight shots staged by ObservationCollector; the server applies them as BulletHandler does for reported hits.
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class ObservationPacket implements CustomPacketPayload {
    public static final Type<ObservationPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_observation"));
    public static final StreamCodec<FriendlyByteBuf, ObservationPacket> CODEC = CustomPacketPayload.codec(ObservationPacket::write, ObservationPacket::new);

    private final long gameTick;
    private final List<ObservationSummary> summaries;

    public ObservationPacket(long gameTick, @NotNull List<ObservationSummary> summaries) {
        this.gameTick = gameTick;
        this.summaries = summaries;
    }

    public ObservationPacket(@NotNull FriendlyByteBuf buf) {
        this.gameTick = buf.readLong();
        int size = buf.readInt();
        this.summaries = new ObjectArrayList<>(Math.min(size, buf.readableBytes()));
        for (int i = 0; i < size; i++) this.summaries.add(ObservationSummary.read(buf));
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeLong(this.gameTick);
        buf.writeInt(this.summaries.size());
        for (ObservationSummary summary : this.summaries) summary.write(buf);
    }

    @Override
    @NotNull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            Game<?, ?, ?> game = MatchManager.getInstance().getMatch(player);
            for (ObservationSummary summary : this.summaries) {
                for (HitGroup group : summary.groups()) {
                    if (!group.getBlockHits().isEmpty()) BulletHandler.applyBlockHits(player, game, group.getBlockHits());
                    if (!group.getEntityHits().isEmpty()) BulletHandler.applyLivingHits(player.level(), player, game, group.getEntityHits());
                }
            }
        });
    }
}
