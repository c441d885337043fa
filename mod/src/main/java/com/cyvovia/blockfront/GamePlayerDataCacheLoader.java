/*
 * Specializes the shared cache loader for game player data and hands its owning cache to the base
 * loader.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import org.jetbrains.annotations.NotNull;

public class GamePlayerDataCacheLoader extends PlayerDataCacheLoader<GamePlayerData, GamePlayerDataCache> {
    public GamePlayerDataCacheLoader(@NotNull GamePlayerDataCache gamePlayerDataCache) {
        super(gamePlayerDataCache);
    }
}
