package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.LivingEntity;

/**
 * The threat records AlternateModelEntity keeps: the same record as TargetSearchGoal.TargetTracker
 * (ticks in sight, a reattack cooldown), under the names the older bot uses.
 */
public final class TargetTracker {
    private TargetTracker() {
    }

    public static class TrackedTarget extends TargetSearchGoal.TargetTracker {
        public TrackedTarget(@Nonnull LivingEntity target) {
            super(target);
        }

        public int getTicksTracked() {
            return this.getHits();
        }

        public void incrementTicks() {
            this.addHit();
        }

        public void tickCooldown() {
            this.decrementCooldown();
        }
    }
}
