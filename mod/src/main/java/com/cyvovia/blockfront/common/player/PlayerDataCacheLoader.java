package com.cyvovia.blockfront.common.player;

import com.google.common.cache.CacheLoader;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the data of a player seen for the first time into its cache: the cache makes it.
 *
 * @param <D> the player data type
 * @param <C> the cache it loads for
 */
public class PlayerDataCacheLoader<D, C extends PlayerContext<?>> extends CacheLoader<UUID, D> {
    @NotNull
    protected final C cache;

    public PlayerDataCacheLoader(@NotNull C cache) {
        this.cache = cache;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public D load(@NotNull UUID uuid) {
        return (D) this.cache.createPlayerData(uuid);
    }
}
