package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/**
 * A notification of a match (title and message) sent to its players and shown by the client's match.
 */
public final class GameNotification {

    private final Component title;
    private final Component message;

    public GameNotification(@Nonnull Component title, @Nonnull Component message) {
        this.title = title;
        this.message = message;
    }

    public static GameNotification read(@Nonnull FriendlyByteBuf buf) {
        return new GameNotification(buf.readComponent(), buf.readComponent());
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeComponent(this.title);
        buf.writeComponent(this.message);
    }

    /** The match's receiver of notifications: each one is shown in the notification stack. */
    public static final class Manager {
        public void addNotification(@Nonnull GameNotification notification) {
            NotificationManager.show(notification.title, notification.message);
        }
    }
}
