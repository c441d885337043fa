package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Target goal that widens the vanilla nearest-target search into a tracker list held on the owning
 * bot. It then attacks only entities whose tracker has counted at least two hits. Each search adds
 * every visible, attackable entity in range to the owner's targets map without replacing existing
 * trackers, so hit counts survive later searches.
 */
public class TargetSearchGoal<E extends LivingEntity> extends NearestAttackableTargetGoal<E> {

	public static final int ATTACK_THRESHOLD = 2;
	private static final int BASE_COUNT = 1;
	private final @NotNull BotEntity owner;

	public TargetSearchGoal(@NotNull BotEntity owner, @NotNull Class<E> targetType, boolean mustSee) {
		// A random interval of 10 makes the base canUse run the search on about one poll in ten.
		// The overridden search requires line of sight whatever mustSee is.
		super(owner, targetType, 10, mustSee, false, null);
		this.owner = owner;
	}

	@Override
	protected @NotNull AABB getTargetSearchArea(double range) {
		// Reaches only 16 blocks up and down, while horizontal reach uses the follow distance.
		return this.mob.getBoundingBox().inflate(range, 16.0, range);
	}

	// Registers every attackable, visible entity in range with the owner's tracker map; the first
	// of them is the target found, so that canUse goes on to pick from the trackers.
	@Override
	@SuppressWarnings("unchecked")
	protected void findTarget() {
		List<E> entities = this.mob.level()
				.getEntitiesOfClass(this.targetType, this.getTargetSearchArea(this.getFollowDistance()),
						(potential) -> this.mob.canAttack(potential) && this.mob.hasLineOfSight(potential));

		for (E entity : entities) {
			if (!this.owner.targets.containsKey(entity)) {
				this.owner.targets.put(entity, new TargetTracker(entity));
			}
		}
		this.target = entities.isEmpty() ? null : entities.getFirst();
	}

	@Override
	public boolean canUse() {
		// The base call is used only to run findTarget, and its pick is discarded. The first
		// tracker in the map's iteration order with two or more hits becomes the target instead,
		// and that may be an entity not seen in this search.
		if (super.canUse()) {
			this.target = null;

			for (TargetTracker tracker : this.owner.targets.values()) {
				if (tracker.getHits() >= ATTACK_THRESHOLD) {
					this.target = tracker.getEntity();
					break;
				}
			}

			return this.target != null;
		}

		return false;
	}

	public static class TargetTracker {

		private final @NotNull LivingEntity entity;
		private int hits = 0;
		/**
		 * Starts at 1, so a single decrementCooldown after creation or after a reset makes isReady
		 * true.
		 */
		private int cooldownCount = BASE_COUNT;

		public TargetTracker(@NotNull LivingEntity entity) {
			this.entity = entity;
		}

		public @NotNull LivingEntity getEntity() {
			return entity;
		}

		public int getHits() {
			return hits;
		}

		public void addHit() {
			hits += 1;
		}

		public void decrementCooldown() {
			cooldownCount -= 1;
		}

		public void resetCooldown() {
			cooldownCount = BASE_COUNT;
		}

		public boolean isReady() {
			return cooldownCount <= 0;
		}
	}
}
