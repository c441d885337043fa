package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

// Tracks whether an entity is visible to the local player: always within range,
// otherwise by a line-of-sight check that runs only on request and at most once
// every RAY_CAST_INTERVAL requested updates.
public class EntityVisibilityTracker<E extends LivingEntity> {
	/**
	 * 32 blocks squared (1024), so it compares directly with distanceToSqr.
	 */
	private static final double RANGE_SQR = 32.0 * 32.0;
	private static final int RAY_CAST_INTERVAL = 4;

	/**
	 * Starts visible, so an entity shows until a check says otherwise.
	 */
	private boolean visible = true;
	private int rayCastCooldown = 0;
	/**
	 * Volatile, so a request set on another thread is seen by the next update.
	 */
	private volatile boolean rayCastRequested = false;

	public void updateVisibility(final boolean local, final @NotNull LocalPlayer localPlayer, final @NotNull E player) {
		// The local player and bots are always visible.
		if (local || player instanceof BotPlayer) {
			this.visible = true;
			return;
		}
		if (player.distanceToSqr(localPlayer) <= RANGE_SQR) {
			this.setVisibleState(true, player, IN_RANGE_LABEL);
			// Resetting the cooldown makes the first request after leaving range ray-cast at once.
			this.rayCastCooldown = 0;
			return;
		}
		// Consume the pending request; without one, keep the last result.
		final boolean requested;
		synchronized (this) {
			requested = this.rayCastRequested;
			this.rayCastRequested = false;
		}
		if (!requested) return;
		// Post-decrement, counted only on requested updates: after a cast, four requests are
		// skipped and the fifth casts.
		if (this.rayCastCooldown-- <= 0) {
			this.rayCastCooldown = RAY_CAST_INTERVAL;
			final boolean los = localPlayer.hasLineOfSight(player);
			this.setVisibleState(los, player, LOS_LABEL);
		}
	}

	/**
	 * Asks the tracker to run one line-of-sight check during the next {@link #updateVisibility} call.
	 */
	public void requestRayCast() {
		synchronized (this) {
			this.rayCastRequested = true;
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	private static final boolean DEBUG = false;

	// Reasons passed along with each visibility change.
	private static final @NotNull String IN_RANGE_LABEL = "in range";
	private static final @NotNull String LOS_LABEL = "line of sight";

	private int logCooldown = 0;

	private int rayCastCount = 0;

	private void setVisibleState(final boolean visible, final @NotNull E entity, final @NotNull String reason) {
		this.visible = visible;
	}

	private static double distanceToLocalPlayer(final @NotNull LivingEntity entity) {
		final LocalPlayer localPlayer = Minecraft.getInstance().player;
		if (localPlayer == null) return -1;
		return entity.distanceToSqr(localPlayer);
	}

	private void logRayCasts(final @NotNull E entity) {
		if (this.logCooldown-- <= 0) {
			this.logCooldown = 100; // every 5s
			if (this.rayCastCount > 0) {
				ModLogger.log("GunCull: %s ran %d ray-casts in last 5s (visible=%b)",
					entity.getName().getString(),
					this.rayCastCount,
					this.visible);
			}
			this.rayCastCount = 0;
		}
	}
}
