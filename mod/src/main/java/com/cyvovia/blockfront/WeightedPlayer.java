/*
 * Per-player queries: a boolean active flag, a float weight and an integer level.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public interface WeightedPlayer {

    boolean isActive(@NotNull Player player);

    float getWeight(@NotNull Player player);

    int getLevel(@NotNull Player player);
}
