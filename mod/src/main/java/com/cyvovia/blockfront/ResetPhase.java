/*
 * Idle state between games: it does nothing on player join and always moves on to a new
 * PreGamePhase2, which starts with its own fresh countdown.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class ResetPhase extends IdleState<GameSource> {
    @Override
    public GameState2<GameSource> createNextPhase(@Nonnull GameSource game) {
        return new PreGamePhase2();
    }

    @Override
    public void onPlayerJoin(@Nonnull GameSource game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }
}
