/*
 * Delivers a server-sent GameNotification to the client's current match. The notification is
 * decoded on the network thread, then handle schedules showNotification on the main thread, which
 * looks up the match through MatchManager and hands the notification to that match's notification
 * manager.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payload delivering a game notification to the client's current match.
 */
public final class GameNotificationPacket implements CustomPacketPayload {

    public static final Type<GameNotificationPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_game_notification"));
    public static final StreamCodec<FriendlyByteBuf, GameNotificationPacket> CODEC = CustomPacketPayload.codec(GameNotificationPacket::write, GameNotificationPacket::new);

    private final GameNotification notification;

    /**
     * Holds the notification as given; write calls its write directly, so it must be non-null
     * before the packet is sent.
     */
    public GameNotificationPacket(GameNotification notification) {
        this.notification = notification;
    }

    public GameNotificationPacket(@Nonnull final FriendlyByteBuf buf) {
        // Encoding is owned by GameNotification, keeping read and write in one place.
        this.notification = GameNotification.read(buf);
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        // Nothing is written before or after, so the payload's bytes are exactly
        // GameNotification's own encoding.
        this.notification.write(friendlyByteBuf);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        // Queued rather than run here, since the match and its notification manager are read on
        // the main client thread.
        context.enqueueWork(this::showNotification);
    }

    @OnlyIn(Dist.CLIENT)
    public void showNotification() {
        final Game<?, ?, ?> match = MatchManager.getInstance().getMatch();
        // Without a client match the notification is dropped, not queued.
        if (match != null) {
            match.getNotificationManager().addNotification(this.notification);
        }
    }
}
