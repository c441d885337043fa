/*
 * Declares three per-player queries: an eligibility check, a float multiplier and an integer
 * score.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public interface PlayerStatProvider {
    boolean isEligible(@NotNull Player player);
    float getMultiplier(@NotNull Player player);
    int getScore(@NotNull Player player);
}
