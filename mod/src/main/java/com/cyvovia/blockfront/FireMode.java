package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the firing mode for a gun.
 */
public enum FireMode {
    /**
     * Holding the shoot button will repeatedly fire.
     */
    AUTO("AUTO"),

    /**
     * Pressing the shoot button will always fire only a single shot.
     */
    SEMI("SEMI");

    @NotNull
    private final String name;

    @NotNull
    private final Component displayName;


    /**
     * The display name is built once from the same string, so getName and getDisplayName always
     * show the same untranslated text.
     */
    FireMode(final @NotNull String name) {
        this.name = name;
        this.displayName = Component.literal(name);
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull Component getDisplayName() {
        return this.displayName;
    }
}
