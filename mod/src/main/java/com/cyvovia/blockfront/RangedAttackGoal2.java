/*
 * Handles ranged combat for a bot with a gun: while the target is alive and allowed, it aims at
 * the target, strafes around it and fires. canUse, which canContinueToUse reuses, refuses when the
 * bot is aggressive or its gun is empty. It also refuses when a player target is restricted,
 * creative, no older than 20 ticks or seated in a rotatable zoom seat. tick points the bot's spawn
 * position at the target. Shooting then waits on lostSightTicks first, then fireDelay, and
 * strafing also on strafeTimer. fireWeapon sets the next fireDelay from the gun and fires one
 * ProjectileWeapon per pellet.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RangedAttackGoal2 extends EntityGoal {

    /**
     * Passed as both rotation limits to setLookAt and lookAt.
     */
    private static final float AIM_ANGLE = 30;
    /**
     * Both distances are compared with squared distance: approach 100 and retreat 25 keep the bot
     * between 5 and 10 blocks.
     */
    private final double approachDistanceSq;
    private final double retreatDistanceSq;
    private final float strafeSpeed;
    private boolean strafeClockwise;
    /**
     * True makes the forward strafe value negative, so the bot backs away.
     */
    private boolean strafeReversed;
    /**
     * Starting at -1 lets the first direction shuffle happen at once.
     */
    private int strafeTimer = -1;
    /**
     * Ticks before a shot; reset to 5 whenever the target is lost.
     */
    private int fireDelay = 5;
    private int lostSightTicks = 0;

    public RangedAttackGoal2(@Nonnull AlternateModelEntity mob, float strafeSpeed, float approachDistanceSq, float retreatDistanceSq) {
        super(mob);
        this.strafeSpeed = strafeSpeed;
        this.approachDistanceSq = approachDistanceSq;
        this.retreatDistanceSq = retreatDistanceSq;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.isAggressive()) {
            return false;
        } else {
            ItemStack itemStack = this.mob.getMainHandItem();
            if (itemStack.getItem() instanceof final GunItem firearmItem) {
                // An empty gun ends this goal, which matches ReloadGoal's condition of ammo at or
                // below 0.
                if (GunItem.getAmmo(itemStack) <= 0) {
                    return false;
                }
            }

            final LivingEntity target = this.mob.getTarget();
            if (target instanceof final Player player) {

                if (InteractionRules.isRestricted(player, PlayerDataManager.getPlayerState(player.getUUID()))) {
                    return false;
                }

                // Players are engaged only after more than 20 ticks of existing and while
                // isCreative() is false. A seat that both rotates with the body and can zoom also
                // shields them.
                if (player.tickCount > 20 && !player.isCreative()) {
                    if (player.getVehicle() instanceof final VehicleEntity vehicle) {
                        final SeatAnchor seat = vehicle.getSeat((Entity) player);
                        if (seat != null && seat.rotatable && seat.zoom > 0.0F) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }

            // A non-player target only has to be alive.
            return target != null && target.isAlive();
        }
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void tick() {

        super.tick();

        final Level level = this.mob.level();
        final RandomSource random = level.random;
        final LivingEntity target = this.mob.getTarget();

        if (target != null) {

            // The bot's spawn position follows the block under the target every tick.
            mob.setSpawnPos(target.getOnPos());

            final float distanceSq = (float) this.mob.distanceToSqr(target.getPosition(1));
            // Either the sensing check or the direct line-of-sight check is enough.
            final boolean canSee = this.mob.getSensing().hasLineOfSight(target) || this.mob.hasLineOfSight(target);

            if (!canSee) {
                // Losing sight sets the counter back to 15 on every blind tick, so shooting
                // resumes only 15 ticks after sight returns.
                lostSightTicks = 15;
            } else {

                if (random.nextFloat() < 0.2f) {
                    mob.getPersonality().ifPresent((personality) -> mob.playVoiceLine(personality.getAttackVoiceLine()));
                }

                mob.getLookControl().setLookAt(target, AIM_ANGLE, AIM_ANGLE);
                mob.lookAt(target, AIM_ANGLE, AIM_ANGLE);
            }

            // When strafeTimer is not positive, each tick has a 10% chance to reshuffle: each
            // direction flips with 30% odds and the timer becomes 5.
            if (strafeTimer <= 0 && random.nextFloat() < 0.1f) {
                if (random.nextFloat() < 0.3f) {
                    strafeClockwise = !strafeClockwise;
                }
                if (random.nextFloat() < 0.3f) {
                    strafeReversed = !strafeReversed;
                }
                strafeTimer = 5;
            }

            if (lostSightTicks > 0) {
                --lostSightTicks;
            } else if (fireDelay > 0) {
                --fireDelay;
            } else {

                // strafeTimer only counts down in this branch, so it pauses while sight or fire
                // delay is pending.
                --strafeTimer;

                // Strafe, rotate around target, move in small random circles
                if (canSee && strafeTimer <= 0) {

                    boolean turn = false;
                    // Farther than approachDistanceSq moves forward and nearer than
                    // retreatDistanceSq moves back (both compared with the squared distance);
                    // otherwise the bot only moves sideways. The sideways sign follows
                    // strafeClockwise.
                    if (distanceSq > approachDistanceSq) {
                        turn = true;
                        strafeReversed = false;
                    } else if (distanceSq < retreatDistanceSq) {
                        turn = true;
                        strafeReversed = true;
                    }

                    // Forward is -strafeSpeed when retreating, +strafeSpeed when approaching and 0
                    // in between; sideways is always plus or minus strafeSpeed.
                    this.mob.getMoveControl().strafe(turn ? strafeReversed ? -this.strafeSpeed : this.strafeSpeed : 0,
                            strafeClockwise ? this.strafeSpeed : -strafeSpeed);
                    if (random.nextFloat() < 0.2f) {
                        strafeTimer = 10;
                    }
                }

                final ItemStack mainHandItem = mob.getMainHandItem();

                // A shot is tried on each tick that reaches this point with sight; fireWeapon then
                // sets fireDelay anew.
                if (!mainHandItem.isEmpty() && mainHandItem.getItem() instanceof final GunItem firearmItem) {

                    if (canSee) {
                        fireWeapon(mainHandItem, firearmItem);
                    }
                }
            }
        } else {
            // With no target, both waits reset so a new target is not fired on at once.
            lostSightTicks = 15;
            fireDelay = 5;
        }
    }

    private void fireWeapon(@Nonnull ItemStack weaponItem, @Nonnull GunItem weapon) {

        final Level level = mob.level();
        final RandomSource random = level.random;
        // Half the gun's delay, so 8 gives 4; the two checks below can override it, and the scope
        // check comes last.
        fireDelay = weapon.getFireDelay() / 2;

        if (weapon.getFireMode() == FireMode.SEMI && random.nextFloat() < 0.20f) {
            fireDelay = 5;
        }

        if (weapon.getScope() != null) {
            fireDelay = random.nextFloat() < 0.2 ? 50 : 30;
        }

        // fireDelay is already set, so the bot waits even when canFire refuses the shot.
        if (weapon.canFire(weaponItem, level, mob)) {
            mob.setKillCount(2);

            // One projectile per pellet, so multi-pellet guns fire several at once.
            for (int i = 0; i < weapon.getShotData().getPelletCount(); i++) {
                new ProjectileWeapon().fire(level, mob, weapon);
            }

            // A 5% chance to pause up to 19 ticks, reusing lostSightTicks.
            if (random.nextFloat() < 0.05) {
                lostSightTicks = ThreadLocalRandom.current().nextInt(20);
            }

            // The value is the delay, the pause and 20 added together: 4 + 0 + 20 gives 24.
            mob.setFireDelay(fireDelay + lostSightTicks + 20);
        }
    }
}
