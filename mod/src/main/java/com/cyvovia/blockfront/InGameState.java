/*
 * Match phase that starts play and runs a countdown. onEnter resets players and arena, spawns and
 * equips everyone and marks each listed UUID PENDING before match.setup; update, called from
 * GameState2.tick once every 21 tick calls, advances the countdown only while the match has enough
 * players and broadcasts a reminder near the end. The phase is ready once the countdown has
 * stopped running.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class InGameState extends GameState2<Match> implements CountdownProvider<Match> {
	private final CooldownTimer countdown = new CooldownTimer(0, 15).setWarningThreshold(5);

	@Override
	public void onPlayerJoin(@Nonnull Match match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
		// Anyone joining mid-game only watches as a spectator.
		player.m_143403_(GameType.SPECTATOR);
	}

	@Override
	public void onEnter(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
		final Arena arena = match.getArena();

		// Cleared first so statuses from an earlier round do not survive into the PENDING marks
		// below.
		match.playerStatuses.clear();

		GameUtil.prepareTeams(players);
		GameUtil.resetPlayers(players);

		arena.prepare();
		GameUtil.assignSpawns(players);
		GameUtil.giveEquipment(players);

		for (UUID playerUUID : players) {
			final ServerPlayer player = GameUtil.getPlayer(playerUUID);

			if (player != null) {
				GameUtil.teleportToSpawn(player, match.getArena().getSpawnPoint());
				player.m_143403_(GameType.ADVENTURE);
			}

			// Set even when the player is offline, so every listed UUID gets a status.
			match.setStatus(playerUUID, PlayerStatus2.PENDING);
		}

		match.setup(level);
	}

	@Override
	public void update(@Nonnull Match match, @Nonnull Level level, @Nonnull List<UUID> players) {
		if (match.hasEnoughPlayers(players)) {
			this.countdown.tick(match, players);
		} else
			this.countdown.reset();

		// Also runs after a reset, so the reminder depends only on ticksLeft, not on whether the
		// countdown is ticking.
		if (this.countdown.getTicksLeft() <= 5) {
			final MutableComponent component = Component.m_237113_(String.valueOf(this.countdown.getTicksLeft()))
					.m_130940_(ChatFormatting.WHITE);

			GameUtil.broadcast(players, Component
					.m_237110_("bf.message.gamemode.ttt.role.reminder", new Object[]{component}).m_130940_(ChatFormatting.GRAY));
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
		return new InGamePhase();
	}

	@Override
	public GameState getPhaseType() {
		return GameState.GAME;
	}

	@Override
	public CooldownTimer getCountdown(@Nonnull Match match) {
		return this.countdown;
	}
}
