/*
 * Getter-only description of a team: player and spawn limits, display name, colour and icon.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public interface TeamInfo {
    int getMaxPlayers();

    int getSpawnLimit();

    @NotNull
    String getDisplayName();

    int getColor();

    @NotNull
    ResourceLocation getIcon();
}
