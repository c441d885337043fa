/*
 * Base phase with no-op enter, update, exit and reset hooks, reported as GamePhase.IDLE; it
 * becomes ready as soon as at least one player UUID is listed, leaving onPlayerJoin and nextPhase
 * to subclasses.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.world.level.Level;

public abstract class IdleState<G extends Game<G, ?, ?>> extends GameState2<G> {

	@Override
	public void onEnter(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public void update(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public boolean isReady(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
		// An empty list keeps the game idle.
		return !players.isEmpty();
	}

	@Override
	public void onExit(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public void onReset(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> players) {
	}

	@Override
	public GamePhase getPhaseType() {
		return GamePhase.IDLE;
	}
}
