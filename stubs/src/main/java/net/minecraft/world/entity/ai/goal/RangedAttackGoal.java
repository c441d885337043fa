// Stand-in for the host's net.minecraft.world.entity.ai.goal.RangedAttackGoal (written from its callers).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private LivingEntity target;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackInterval, float attackRadius) {
        this(mob, speedModifier, attackInterval, attackInterval, attackRadius);
    }

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int intervalMin, int intervalMax, float attackRadius) {
        if (!(mob instanceof Mob m)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.mob = m;
        this.rangedAttackMob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = intervalMin;
        this.attackIntervalMax = intervalMax;
        this.attackRadius = attackRadius;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        target = t;
        return true;
    }

    @Override
    public void stop() {
        target = null;
        attackTime = -1;
    }

    @Override
    public void tick() {
        double dist = mob.distanceToSqr(target);
        boolean sees = mob.hasLineOfSight(target);
        if (dist <= attackRadius * attackRadius && sees) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--attackTime == 0) {
            if (!sees) return;
            float power = (float) Math.sqrt(dist) / attackRadius;
            rangedAttackMob.performRangedAttack(target, Math.max(0.1F, Math.min(1.0F, power)));
            attackTime = (int) Math.floor(power * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            attackTime = (int) Math.floor((float) Math.sqrt(dist) / attackRadius * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        }
    }
}
