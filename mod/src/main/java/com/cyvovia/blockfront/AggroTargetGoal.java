/*
 * Builds a threat list for a Bot and picks a target only once some threat has been tracked long
 * enough. m_26073_ scans a box around the mob for entities of the target class that pass m_6779_
 * and m_142582_, and adds each new one to the bot's threats map as a TrackedTarget. m_8036_ runs
 * the parent check, then sets f_26050_ to the first threat with at least 20 tracked ticks and
 * returns whether one was found. TrackedTarget's counters change only through its increment, tick
 * and reset methods.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.phys.AABB;

public class AggroTargetGoal<E extends LivingEntity> extends NearestAttackableTargetGoal<E> {

    public static final int TARGET_THRESHOLD = 20;
    /**
     * Passed to the parent constructor as its interval argument.
     */
    private static final int CHECK_INTERVAL = 10;
    private final Bot mob;

    public AggroTargetGoal(@Nonnull Bot mob, Class<E> targetClass, boolean noSight) {
        super(mob, targetClass, CHECK_INTERVAL, noSight, false, null);
        this.mob = mob;
    }

    @Nonnull
    protected AABB m_7255_(double range) {
        // range is applied on both horizontal axes but a fixed 16.0 on the vertical one, so the
        // vertical reach does not follow the range.
        return this.f_26135_.m_20191_().m_82377_(range, 16.0D, range);
    }

    protected void m_26073_() {
        for (LivingEntity l : this.f_26135_.m_9236_().m_6443_(this.f_26048_, this.m_7255_(this.m_7623_()), (entity) -> {
            // Only entities the mob may attack and can see.
            return this.f_26135_.m_6779_(entity) && this.f_26135_.m_142582_(entity);
        })) {
            // Entities already present keep their TrackedTarget and tick count; only new ones
            // start from zero.
            if (!mob.threats.containsKey(l)) {
                mob.threats.put(l, new TrackedTarget(l));
            }
        }
    }

    public boolean m_8036_() {

        if (super.m_8036_()) {

            // findFirst takes the first qualifying threat in the map's iteration order, which need
            // not be the nearest one.
            this.f_26050_ = mob.threats.values().stream()
                    .filter((trackedTarget) -> trackedTarget.getTicksTracked() >= TARGET_THRESHOLD)
                    .map(TrackedTarget::getTarget)
                    .findFirst().orElse(null);

            return this.f_26050_ != null;
        }

        return false;
    }


    public static class TrackedTarget {
        private final LivingEntity target;
        private int ticksTracked = 0;
        /**
         * isReady turns true after ten tickCooldown calls, and resetCooldown brings the count back
         * to 10.
         */
        private int reattackCooldown = 10;

        public TrackedTarget(LivingEntity target) {
            this.target = target;
        }

        public LivingEntity getTarget() {
            return target;
        }

        public int getTicksTracked() {
            return ticksTracked;
        }

        public void incrementTicks() {
            ticksTracked++;
        }

        public void tickCooldown() {
            reattackCooldown--;
        }

        public void resetCooldown() {
            reattackCooldown = 10;
        }

        public boolean isReady() {
            return reattackCooldown <= 0;
        }
    }
}
