/*
 * Per-player queries for readiness, a float multiplier and an integer score.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;

public interface PlayerStateProvider {
    boolean isReady(@Nonnull Player player);
    float getMultiplier(@Nonnull Player player);
    int getScore(@Nonnull Player player);
}
