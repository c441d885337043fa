/*
 * Declares a kill count taken per server player and an overall death count.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface ScoreProvider {
    int getKills(@NotNull ServerPlayer provider);
    int getDeaths();
}
