package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * One choice offered on a {@link Notification}: its label and what choosing it runs.
 */
public final class NotificationAction {

    private final @NotNull Component label;
    private final @NotNull Runnable callback;

    public NotificationAction(@NotNull Component label, @NotNull Runnable callback) {
        this.label = label;
        this.callback = callback;
    }

    public @NotNull Component getLabel() {
        return this.label;
    }

    public @NotNull Runnable getCallback() {
        return this.callback;
    }
}
