package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import org.jetbrains.annotations.NotNull;

/**
 * The name part 017 gives a game's mode: a {@link MapProvider} under that name.
 */
public abstract class GameState<G extends Game<G, ?, ?>> extends MapProvider<G> {
    /** How many client resource reloads have happened in this session. */
    public static int resourceReloadCount;

    protected GameState(@NotNull G game, @NotNull PlayerContext<?> playerContext) {
        super(game, playerContext);
    }
}
