/*
 * Holds the game once it has ended: player joins and wave cleanup do nothing here, and the next
 * phase is always a fresh ResetPhase, which in turn leads back to the pre-game lobby.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PostGamePhase extends PostGameState implements CountdownProvider<GameSource> {
    @Override
    public void onPlayerJoin(@Nonnull GameSource game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }

    @Override
    public void onWaveCleanup(@Nonnull GameSource game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    @Override
    public GameState2<GameSource> createNextPhase(@Nonnull GameSource game) {
        return new ResetPhase();
    }
}
