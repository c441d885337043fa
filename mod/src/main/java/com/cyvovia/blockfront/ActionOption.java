package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A settings option that runs an action when clicked.
 */
public class ActionOption extends Property2<Void> {
    @NotNull
    public final Component buttonLabel;
    @NotNull
    public final Runnable action;

    public ActionOption(@NotNull Component buttonLabel, @NotNull Runnable action) {
        // The base label is empty and the value hooks do nothing. buttonLabel and action carry the
        // option.
        super(Component.empty(), () -> null, value -> {});
        this.buttonLabel = buttonLabel;
        this.action = action;
    }
}
