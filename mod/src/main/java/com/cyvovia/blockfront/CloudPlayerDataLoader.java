/*
 * Binds the generic cache loader to the cloud data and cache types, passing the cache to the base
 * class and adding nothing else.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import org.jetbrains.annotations.NotNull;

public class CloudPlayerDataLoader extends PlayerDataCacheLoader<CloudPlayerData, CloudPlayerDataCache> {
    public CloudPlayerDataLoader(@NotNull CloudPlayerDataCache playerDataCache) {
        super(playerDataCache);
    }
}
