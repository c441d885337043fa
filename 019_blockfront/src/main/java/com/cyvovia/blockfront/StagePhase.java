package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Follows InGamePhase. It adds no end or join behaviour and only hands over to BorderPhase.
 */
public class StagePhase extends PostGameState implements StageListener<SurvivalGames> {

    @Override
    public void onGameEnd(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameStage<SurvivalGames> createSubPhase(@Nonnull SurvivalGames match) {
        return new BorderPhase();
    }

    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames match, @Nonnull ServerPlayer player, @Nonnull UUID playerId) {

    }
}
