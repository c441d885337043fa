/*
 * Post-game state for Movie Studio that closes the phase loop: resetting and player joins do
 * nothing, and the next phase is a fresh MovieLobbyState, so play returns to the lobby.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MovieDefaultHandler extends PostGameState<MovieStudioGame> {
    public void onReset(@Nonnull MovieStudioGame game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
    }

    public GameState2<MovieStudioGame> nextPhase(@Nonnull MovieStudioGame game) {
        return new MovieLobbyState();
    }

    public void onPlayerJoin(@Nonnull MovieStudioGame game, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
    }
}
