/*
 * Active play state for Movie Studio, reported as GamePhase.GAME. Each update ticks every listed
 * player through GameUtil, and leaving the state resets them; entering, resetting and joins do
 * nothing. It offers no countdown, and its next phase is a new MovieDefaultHandler, the post-game
 * state.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Active play state, reported as GamePhase.GAME, which hides the custom HUD.
 */
public class MovieGameLogic extends GameState2<MovieStudioGame> implements CountdownProvider<MovieStudioGame> {
    public void onEnter(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
    }

    public void update(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
        GameUtil.tickPlayers(playerUUIDs);
    }

    public boolean isReady(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
        // False for every game, level and player list, so this state never signals readiness
        // itself.
        return false;
    }

    public void onExit(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
        GameUtil.resetPlayers(playerUUIDs);
    }

    public void onReset(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
    }

    public GameState2<MovieStudioGame> nextPhase(@Nonnull MovieStudioGame game) {
        return new MovieDefaultHandler();
    }

    @Override
    public GamePhase getPhaseType() {
        return GamePhase.GAME;
    }

    public void onPlayerJoin(@Nonnull MovieStudioGame game, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
    }

    @Nullable
    @Override
    public Countdown getCountdown(@Nonnull MovieStudioGame game) {
        // This phase has no countdown, so callers always get null here.
        return null;
    }
}
