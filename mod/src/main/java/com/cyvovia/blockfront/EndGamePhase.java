package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Stage that follows a finished match and leads into the intermission.
 *
 * @see PostGameState
 * @see StageListener
 * @see TeamMatchGame
 */
public class EndGamePhase extends PostGameState implements StageListener<TeamMatchGame> {

    public EndGamePhase() {
    }

    /**
     * Entering this stage does nothing; any match result is applied before it, in
     * GamePhase.onFinish.
     */
    @Override
    public void onEnter(@Nonnull TeamMatchGame gameMode, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public GameStage<TeamMatchGame> createNextPhase(@Nonnull TeamMatchGame gameMode) {
        // Always a new IntermissionPhase, so every finished match moves on to the intermission.
        return new IntermissionPhase();
    }

    @Override
    public void handlePlayer(@Nonnull TeamMatchGame gameMode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
