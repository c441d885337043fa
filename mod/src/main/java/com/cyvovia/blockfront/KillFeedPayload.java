package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payload of one kill-feed line (its {@link FeedContext} wire form): the server's death handler sends it to a game's
 * players; the client styles the line for the local player and adds it to its game mode's feed.
 */
public final class KillFeedPayload implements CustomPacketPayload {

    public static final Type<KillFeedPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_kill_feed"));
    public static final StreamCodec<RegistryFriendlyByteBuf, KillFeedPayload> CODEC = CustomPacketPayload.codec(KillFeedPayload::write, KillFeedPayload::new);

    @Nonnull
    private final FeedContext line;

    public KillFeedPayload(@Nonnull FeedContext line) {
        this.line = line;
    }

    public KillFeedPayload(@Nonnull RegistryFriendlyByteBuf buf) {
        this(FeedContext.fromBuffer(buf));
    }

    public void write(@Nonnull RegistryFriendlyByteBuf buf) {
        this.line.write(buf);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(this::addLine);
    }

    @OnlyIn(Dist.CLIENT)
    public void addLine() {
        final ClientModManager manager = ClientModManager.getInstance();
        // Without a game mode on the client there is no feed to add to.
        if (manager != null && manager.getGamemode() != null) {
            final Minecraft minecraft = Minecraft.getInstance();
            this.line.applyLocalPlayerStyle(minecraft);
            this.line.refreshLayout(minecraft);
            manager.getGamemode().addKillFeedEntry(this.line);
        }
    }
}
