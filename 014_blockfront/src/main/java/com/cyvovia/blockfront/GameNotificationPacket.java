package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

/**
 * Payload delivering a game notification to the client's current match.
 */
public final class GameNotificationPacket implements CustomPacketPayload {

    public static final ResourceLocation GAME_NOTIFICATION_ID = ResourceLocations.bfLocation("packet_game_notification");

    private final GameNotification notification;

    public GameNotificationPacket(GameNotification notification) {
        this.notification = notification;
    }

    public GameNotificationPacket(@Nonnull final FriendlyByteBuf buf) {
        // Encoding is owned by GameNotification, keeping read and write in one place.
        this.notification = GameNotification.read(buf);
    }

    @Override
    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        this.notification.write(friendlyByteBuf);
    }

    @Nonnull
    @Override
    public ResourceLocation id() {
        return GAME_NOTIFICATION_ID;
    }

    public void handle(final PlayPayloadContext context) {
        context.workHandler().execute(this::showNotification);
    }

    @OnlyIn(Dist.CLIENT)
    public void showNotification() {
        final MatchManager gameManager = MatchManager.getInstance();
        final Match<?, ?, ?, ?> match = gameManager.getMatch();
        // Without a client match the notification is dropped, not queued.
        if (match != null) {
            match.getNotificationManager().addNotification(this.notification);
        }
    }
}
