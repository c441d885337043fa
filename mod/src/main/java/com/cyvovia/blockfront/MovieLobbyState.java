package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

/**
 * Initial state for Movie Studio matches.
 */
public class MovieLobbyState extends IdleState<MovieStudioGame> {

    /**
     * Progresses to the next game state.
     *
     * @param game The active Movie Studio game instance.
     * @return The next state in the game progression.
     */
    @Override
    public GameState2<MovieStudioGame> nextPhase(@Nonnull MovieStudioGame game) {
        // Returns a new PreGameStage on every call, so each match gets its own pre-game stage
        // instance.
        return new PreGameStage();
    }

    /**
     * Called when a player joins; does nothing in this state.
     *
     * @param game      The active Movie Studio game instance.
     * @param player    The player joining the game.
     * @param playerUUID The UUID of the joining player.
     */
    @Override
    public void onPlayerJoin(@Nonnull MovieStudioGame game, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
    }
}
