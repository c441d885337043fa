package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

/**
 * Waiting stage that leads into the pre-game stage.
 *
 * @see IdleState
 * @see TeamMatchGame
 */
public class IntermissionPhase extends IdleState<TeamMatchGame> {

    public IntermissionPhase() {
    }

    @Override
    public GameStage<TeamMatchGame> createNextPhase(@Nonnull TeamMatchGame gameMode) {
        // Always a new PreGamePhase, whose countdown only runs once enough players are present.
        return new PreGamePhase();
    }

    @Override
    public void handlePlayer(@Nonnull TeamMatchGame gameMode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
