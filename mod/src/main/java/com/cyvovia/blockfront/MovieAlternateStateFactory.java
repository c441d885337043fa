/*
 * Idle state for a ConquestMatch that does nothing when players join, and hands control to a fresh
 * PreGameRound when asked for the next phase.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class MovieAlternateStateFactory extends IdleState<ConquestMatch> {
    @Override
    public GameState2<ConquestMatch> nextPhase(@Nonnull ConquestMatch game) {
        return new PreGameRound();
    }

    @Override
    public void onPlayerJoin(@Nonnull ConquestMatch game, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID) {
    }
}
