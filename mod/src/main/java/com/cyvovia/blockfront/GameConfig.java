package com.cyvovia.blockfront;

import java.util.concurrent.TimeUnit;

/**
 * Server settings of the game's player data cache, in milliseconds.
 */
public final class GameConfig {
    /** Data of a player who left is dropped once it went unused this long. */
    public static final long PLAYER_CACHE_EXPIRY = TimeUnit.MINUTES.toMillis(10);
    /** How often the cache looks for such data. */
    public static final long PLAYER_CACHE_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    private GameConfig() {
    }
}
