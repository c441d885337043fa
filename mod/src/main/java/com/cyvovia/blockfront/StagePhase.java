package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Follows InGamePhase2. It adds no end or join behaviour and only hands over to BorderPhase.
 */
public class StagePhase extends PostGameState<SurvivalGames> {

    @Override
    public void onReset(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {

    }

    @Override
    public GameState2<SurvivalGames> nextPhase(@Nonnull SurvivalGames match) {
        return new BorderPhase();
    }

    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames match, @Nonnull ServerPlayer player, @Nonnull UUID playerId) {

    }
}
