/*
 * Idle Match phase that ignores joining players and moves to a fresh PreGameState2 once IdleState
 * sees at least one player.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class WaitingState extends IdleState<Match> {
	@Override
	public GameState2<Match> nextPhase(@Nonnull Match match) {
		return new PreGameState2();
	}

	@Override
	public void onPlayerJoin(@Nonnull Match match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
	}
}
