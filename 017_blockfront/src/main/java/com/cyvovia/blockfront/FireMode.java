/*
 * Lists the two firing modes; each constant keeps its name string and a literal chat Component
 * made from that same string.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Enum representing the firing modes for weapons.
 */
public enum FireMode {

    AUTO("AUTO"),
    SEMI("SEMI");

    @NotNull
    private final String name;
    @NotNull
    private final Component displayName;

    FireMode(@NotNull String name) {
        this.name = name;
        // Built once per constant, so every getDisplayName call returns the same instance.
        this.displayName = Component.literal(name);
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public Component getDisplayName() {
        return this.displayName;
    }
}
