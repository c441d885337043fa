package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Represents a state strategy for the game. Defines behavior for different phases (Idle, PreGame, InGame, PostGame).
 */
public abstract class GameState2<G extends Game<G, ?, ?>> {
	private static final int UPDATE_INTERVAL = 20;

	private int tickCounter = 0;

	/**
	 * Called when a player joins the game.
	 *
	 * @param game       The game instance.
	 * @param player     The player joining.
	 * @param playerUUID The UUID of the player.
	 */
	public abstract void onPlayerJoin(@Nonnull G game, @Nonnull ServerPlayer player, @Nonnull UUID playerUUID);

	/**
	 * Executes logic when this state begins.
	 */
	public abstract void onEnter(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs);

	/**
	 * Called when the state is reset.
	 */
	public abstract void onReset(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs);

	/**
	 * Called every tick. Every UPDATE_INTERVAL ticks runs the update and syncs the state to clients.
	 */
	public void tick(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs) {
		if (this.tickCounter++ < UPDATE_INTERVAL) return;
		this.tickCounter = 0;

		this.update(game, level, playerUUIDs);

		PacketHandler.sendToPlayersIn(new StateSyncPacket(game, false), game);
	}

	/**
	 * Main update logic for the state.
	 */
	public abstract void update(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs);

	/**
	 * Checks if the state is ready to transition.
	 */
	public abstract boolean isReady(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs);

	/**
	 * Executes cleanup logic when leaving this state.
	 */
	public abstract void onExit(@Nonnull G game, @Nonnull Level level, @Nonnull List<UUID> playerUUIDs);

	/**
	 * Returns the next state in the sequence.
	 */
	public abstract GameState2<G> nextPhase(@Nonnull G game);

	/**
	 * Returns the enum type of this state.
	 */
	public abstract GamePhase getPhaseType();
}
