/*
 * Idle server phase that, on each update, centres the world border in x and z on the mode's spawn
 * centre and applies the match's borderRadius as its size. It then hands over to WaitingPhase, and
 * player joins during it do nothing.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

public class BorderPhase extends IdleState<SurvivalGames> {

    @Override
    public void update(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {
        SurvivalGamesMode spawns = match.getSpawns();
        PositionRotation spawnPoint = spawns.getSpawn();
        WorldBorder border = level.getWorldBorder();
        border.setCenter(spawnPoint.getX(), spawnPoint.getZ());
        // WorldBorder.setSize takes the full side length.
        border.setSize(match.borderRadius);
    }

    @Override
    public GameState2<SurvivalGames> nextPhase(@Nonnull SurvivalGames match) {
        return new WaitingPhase();
    }

    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames match, @Nonnull ServerPlayer player, @Nonnull UUID playerId) {

    }
}
