package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * An icon drawn from one texture (see ThemeColors.renderIcon); a Source looks icons up by location.
 */
public record Icon(@NotNull ResourceLocation getTexture) {

    /** Finds the icon stored under a location. */
    @FunctionalInterface
    public interface Source {
        @NotNull Icon resolve(@NotNull ResourceLocation location);
    }
}
