/*
 * Abstract closing phase for any Game type: each update plays a tick sound and advances a
 * countdown, and when 15 is left it hands post-game results and stats to the matchmaking. It is
 * ready when everyone has left or the countdown stops; onExit then resets players, tries to
 * continue matchmaking, and cleans up and resets the game.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class PostGameState<G extends Game<G, ?, ?>> extends GameState2<G> implements CountdownProvider<G> {
	public Countdown countdown = new Countdown(0, 30).setWarningThreshold(15);

	@Override
	public void onEnter(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public void update(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
		GameUtil.playTickSound(players);
		this.countdown.tick(game, players);

		final GameMatchmaking roundManager = game.getMatchmaking();

		// Fires only on the update where ticksLeft equals 15.
		if (this.countdown.getTicksLeft() == 15) {
			roundManager.onPostGame(BlockFrontMod.getInstance().getMatchContext());
			roundManager.sendStats(BlockFrontMod.getInstance().getMatchContext());
		}
	}

	@Override
	public boolean isReady(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
		return players.isEmpty() || !this.countdown.isRunning();
	}

	@Override
	public void onExit(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
		GameUtil.resetPlayers(players);

		// If matchmaking cannot continue on this map, players are disconnected; cleanup and reset
		// run either way.
		if (!game.getMatchmaking().tryContinue(BlockFrontMod.getInstance().getMatchContext(), game.getMap(), (ServerLevel) level)) {
			InteractionRules.disconnectPlayers(players, Component.translatable("bf.message.disconnect.mm.restarting"));
		}

		game.cleanUp((ServerLevel) level);
		game.reset(BlockFrontMod.getInstance().getMatchContext());
	}

	@Override
	public GamePhase getPhaseType() {
		return GamePhase.POST_GAME;
	}

	@Override
	public Countdown getCountdown(@Nonnull G game) {
		return this.countdown;
	}
}
