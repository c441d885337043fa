package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Carries a player's synced data (PlayerData.writeState) to clients. Decoding reads it into the
 * client's record for that player, so the data is applied before the handler runs.
 */
public record PlayerDataSyncPacket(@NotNull PlayerData<?, ?, ?, ?> data) implements CustomPacketPayload {

    public static final @NotNull Type<PlayerDataSyncPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_player_data_sync"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, PlayerDataSyncPacket> STREAM_CODEC =
            CustomPacketPayload.codec(PlayerDataSyncPacket::write, PlayerDataSyncPacket::new);

    public PlayerDataSyncPacket(final @NotNull FriendlyByteBuf buf) {
        this(BufferCodecs.readPlayer(buf));
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        BufferCodecs.writePlayer(buf, this.data);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Refreshes the dimensions of the player the data belongs to, if the client has them loaded.
     */
    public static void handle(final PlayerDataSyncPacket packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return;
            for (AbstractClientPlayer player : mc.level.players()) {
                if (player.getUUID().equals(packet.data.getUUID())) {
                    player.refreshDimensions();
                    break;
                }
            }
        });
    }
}
