/*
 * Drives a bot's gunfight while it knows where to aim. Each tick it looks and aims at the path
 * target, strafes around it, and fires the held gun through the match's shot manager. Three
 * counters share the pacing: pauseTicks and reloadTicks must both reach zero before any movement
 * or firing, and strafeTimer decides when a new strafe command is issued. Firing sets reloadTicks
 * for the next shot, so the gun's damage and sounds set the fire rate. The goal keeps running only
 * as long as its start conditions hold.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.Pair;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A goal for mobs that use weapons. Provides strafing, movement, and firing
 * behavior based on the mob's held weapon and its state.
 */
public class WeaponAttackGoal extends MobGoal {

	private static final float LOOK_SPEED = 30.0f;
	private static final float AIM_SPEED = 0.5f;
	/**
	 * Compared with the squared distance in tick, so a value of 100 means 10 blocks.
	 */
	private final double minRange;
	private final double maxRange;
	private final float strafeSpeed;

	private boolean strafeClockwise;
	private boolean retreating;
	private int strafeTimer = -1;
	private int reloadTicks = 5;
	private int pauseTicks = 0;

	/**
	 * Compared by reference. scaledAimOffset is a half-size copy, rebuilt only when the gun hands
	 * out a different ShotContext object.
	 */
	private @Nullable ShotContext lastAimOffset;
	private @Nullable ShotContext scaledAimOffset;

	/**
	 * Constructs a new {@link WeaponAttackGoal} instance with the specified mob and
	 * movement parameters.
	 *
	 * @param mob         The mob this goal applies to.
	 * @param speed       The movement speed of the mob.
	 * @param minDistance The squared distance to the aim position beyond which the mob moves closer.
	 * @param maxDistance The squared distance to the aim position below which the mob backs away.
	 */
	public WeaponAttackGoal(@NotNull BotEntity mob, float speed, float minDistance, float maxDistance) {
		super(mob);
		strafeSpeed = speed;
		minRange = minDistance;
		maxRange = maxDistance;

		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (mob.isDisabled()) {
			return false;
		}
		// Only while the mob remembers where its target is; otherwise its move goals run.
		final ItemStack heldStack = mob.getMainHandItem();
		return mob.getPathTarget() != null && heldStack.getItem() instanceof GunItem && GunItem.getAmmo(heldStack) > 0 && mob.hasAmmo();
	}

	@Override
	public boolean canContinueToUse() {
		return this.canUse();
	}

	@Override
	public void start() {
		super.start();

		Pair<Vec3, Double> aimPos = mob.getPathTarget();
		mob.setMoveTarget(aimPos != null ? aimPos.first() : null);
	}

	@Override
	public void tick() {
		super.tick();

		RandomSource random = mob.level().random;
		Pair<Vec3, Double> aimPos = mob.getPathTarget();
		if (aimPos == null) {
			// Losing the aim point queues a 15-tick pause and a 5-tick delay, and both apply once
			// an aim point returns.
			pauseTicks = 15;
			reloadTicks = 5;
			return;
		}

		MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
		assert host != null : "Mod manager is null!";

		PlayerContext<?> context = host.getHost();
		Vec3 aim = aimPos.first();
		double aimHeight = aimPos.second();
		LivingEntity target = mob.getTarget();
		if (target != null) {
			mob.setMovePos(target.getOnPos());
		}

		mob.getLookControl().setLookAt(aim.x, aimHeight, aim.z, LOOK_SPEED, LOOK_SPEED);

		mob.aimAt(aim, aimHeight, LOOK_SPEED, LOOK_SPEED);

		// When no strafe is pending, each tick has a 10% chance to reroll the pattern. Each
		// direction then flips with 30% odds.
		if (strafeTimer <= 0 && random.nextFloat() < 0.1f) {
			if (random.nextFloat() < 0.3f) {
				strafeClockwise = !strafeClockwise;
			}
			if (random.nextFloat() < 0.3f) {
				retreating = !retreating;
			}
			strafeTimer = 5;
		}

		if (pauseTicks > 0) {
			pauseTicks--;
			return;
		}

		if (reloadTicks > 0) {
			reloadTicks--;
			return;
		}

		// Decremented only after both waits, so the strafe countdown freezes while the bot is
		// paused or waiting to fire.
		strafeTimer--;

		float distance = (float) mob.position().distanceToSqr(aim);
		if (strafeTimer <= 0) {
			int moveForward = 0;
			// With minRange 100, a target 12 blocks away gives a squared distance of 144 > 100, so
			// the bot advances. If neither test passes, forward speed stays 0 and the bot only
			// strafes sideways.
			if (distance > minRange) {
				moveForward = 1;
				retreating = false;
			} else if (distance < maxRange) {
				moveForward = 1;
				retreating = true;
			}

			float forwardSpeed = moveForward != 0 ? (retreating ? -strafeSpeed : strafeSpeed) : 0.0f;
			float sideSpeed = strafeClockwise ? strafeSpeed : -strafeSpeed;
			mob.getMoveControl().strafe(forwardSpeed, sideSpeed);

			// Without this 20% roll the timer stays at or below zero, so a new strafe command is
			// sent on the next active tick.
			if (random.nextFloat() < 0.2f) {
				strafeTimer = 10;
			}
		}

		ItemStack heldItem = mob.getMainHandItem();
		if (heldItem.isEmpty() || !(heldItem.getItem() instanceof GunItem gun) || GunItem.getAmmo(heldItem) <= 0) {
			return;
		}

		fireWeapon(host, context, heldItem, gun);
	}

	private void fireWeapon(@NotNull MatchContext<?, ?, ?> host, @NotNull PlayerContext<?> context,
			@NotNull ItemStack stack, @NotNull GunItem gun) {
		Level level = mob.level();
		if (!(level instanceof ServerLevel server)) {
			return;
		}

		ImpactSounds sounds = gun.getImpactSounds(stack);
		RandomSource random = server.random;
		ShotDefinition shot = gun.getShotDefinition(stack);

		// Uses integer division, so damage 9 gives 4 ticks. This delay is set before canFire is
		// checked, so a refused shot still waits it out.
		reloadTicks = (shot.getDamage() / 2);
		if (sounds.getHitSound() != null) {
			// A gun with a hit sound ignores damage here and waits 30 ticks, or 50 ticks on a 20%
			// roll.
			reloadTicks = random.nextFloat() < 0.2 ? 50 : 30;
		}

		if (gun.canFire(stack, server, mob)) {
			mob.setUsingWeapon(2);

			int gameTime = (int) server.getGameTime();
			// One seed per volley, and each pellet gets bloomSeed plus its own index, so no two
			// pellets in a volley share a seed.
			long bloomSeed = server.random.nextLong();
			ShotManager shotManager = host.getTickers();

			int pellets = shot.getPellets();
			for (int i = 0; i < pellets; i++) {
				ShotContext aimOffset = gun.getShotContext();
				if (aimOffset != lastAimOffset) {
					lastAimOffset = aimOffset;
					scaledAimOffset = aimOffset.scaled(0.5f);
				}

				assert scaledAimOffset != null;

				shotManager.spawnShot(host, server, mob, gun, scaledAimOffset, shot, random, ThreadLocalRandom.current(),
						gameTime, bloomSeed + i, i);
			}

			if (random.nextFloat() < 0.05) {
				// Adds an occasional break of 0 to 19 ticks after firing. The action cooldown
				// below sums both delays plus 20, so a 30-tick reload with no pause gives 30 + 0 +
				// 20 = 50 ticks.
				pauseTicks = ThreadLocalRandom.current().nextInt(20);
			}

			// Handle some post-fire logic.
			this.mob.setActionCooldown(this.reloadTicks + this.pauseTicks + 20);
		}
	}
}
