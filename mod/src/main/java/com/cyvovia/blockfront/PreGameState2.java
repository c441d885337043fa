/*
 * Lobby countdown for a Match before play starts; update runs from GameState2.tick and the phase
 * moves on to a new InGameState once the countdown stops running.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PreGameState2 extends GameState2<Match> implements CountdownProvider<Match> {
	public CooldownTimer countdown = new CooldownTimer(0, 15).setWarningThreshold(15);

	@Override
	public void onEnter(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public void update(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
		final int playersCount = players.size();

		if (match.hasEnoughPlayers(players)) {
			this.countdown.tick(match, players);
		} else {
			// Without enough players the countdown is held at 20 and players are reset on every
			// update.
			this.countdown.setTicksLeft(20);
			GameUtil.resetPlayers(players);
		}

		// A full lobby shortens the wait: with six players and 20 left, ticksLeft drops to 15; at
		// 16 or less it is kept.
		if (playersCount >= 6 && this.countdown.getTicksLeft() > 16) {
			this.countdown.setTicksLeft(15);
		}

		// Tick sounds play only during the last five counts of a running countdown.
		if (this.countdown.isRunning() && this.countdown.getTicksLeft() <= 5) {
			GameUtil.playTickSound(players);
		}
	}

	@Override
	public boolean isReady(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
		return !this.countdown.isRunning();
	}

	@Override
	public void onExit(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public void onReset(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public GameState2<Match> nextPhase(@Nonnull Match game) {
		return new InGameState();
	}

	@Override
	public GameState getPhaseType() {
		return GameState.PRE_GAME;
	}

	@Override
	public void onPlayerJoin(@Nonnull Match match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
	}

	@Override
	public CooldownTimer getCountdown(@Nonnull Match match) {
		return this.countdown;
	}
}
