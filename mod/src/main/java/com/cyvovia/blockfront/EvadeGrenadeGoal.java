/*
 * Makes a bot run from the nearest frag or fire grenade near it, searching at most on every sixth
 * call. canUse picks the closest such BouncingGrenade and plays the grenade voice line. It then
 * asks DefaultRandomPos for a point away from the grenade and keeps a path only when that point is
 * no closer to the grenade than the bot is. start marks the bot aggressive and follows the stored
 * path, which RangedAttackGoal2 and MoveToObjectiveGoal treat as a reason not to run. tick sets
 * the running speed, and stop clears the grenade, halts navigation and drops the flag.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * AI goal that makes bots flee from nearby frag and fire grenades.
 */
public class EvadeGrenadeGoal extends Goal {

    protected final AlternateModelEntity mob;
    protected final float speed;
    protected final PathNavigation navigation;

    protected BouncingGrenade targetItem;
    protected Path path;

    protected int cooldown = 0;

    public EvadeGrenadeGoal(AlternateModelEntity mob, float speed) {
        this.mob = mob;
        this.speed = speed;
        this.navigation = mob.getNavigation();
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Post-decrement trace: from 0 a call searches and sets 5, the next five calls see 5 down
        // to 1 and return false, and the sixth searches again.
        if (this.cooldown-- > 0) {
            return false;
        }
        this.cooldown = 5;

        final Level level = this.mob.level();

        this.targetItem = null;
        // This value is only read once targetItem is set, so its starting 0 never takes part in a
        // comparison.
        double nearestDistance = 0;

        // Find nearest grenade that could explode
        final List<BouncingGrenade> items = level.getEntitiesOfClass(BouncingGrenade.class, AABB.unitCubeFromLowerCorner(this.mob.getPosition(1)).inflate(5, 5, 5));
        for (final BouncingGrenade item : items) {
            final ItemStack itemStack = item.getItem();
            // Entities whose stack is missing, empty or not a GrenadeBase are skipped.
            if (itemStack == null || itemStack.isEmpty() || !(itemStack.getItem() instanceof final GrenadeBase grenadeItem)) {
                continue;
            }

            final GrenadeBase.GrenadeType grenadeType = grenadeItem.getGrenadeType();
            if (grenadeType != GrenadeBase.GrenadeType.FRAG && grenadeType != GrenadeBase.GrenadeType.FIRE) {
                continue;
            }

            if (this.targetItem != null) {
                final double distance = item.distanceTo(this.mob);
                // With <=, a tie goes to the grenade that comes later in the list.
                if (distance <= nearestDistance) {
                    this.targetItem = item;
                    nearestDistance = distance;
                }
            } else {
                this.targetItem = item;
                nearestDistance = item.distanceTo(this.mob);
            }
        }

        if (this.targetItem == null) {
            return false;
        }

        // The voice line plays as soon as a grenade is found, even when no flee point or path
        // follows.
        this.mob.getPersonality().ifPresent((personality) -> this.mob.playVoiceLine(personality.getGrenadeVoiceLine()));

        // Calculate fleeing position
        final Vec3 vec3 = DefaultRandomPos.getPosAway(this.mob, 16, 7, this.targetItem.getPosition(1));
        // The flee point is sought 16 blocks out horizontally and 7 vertically; a null result
        // means no such point was found.
        if (vec3 == null) {
            return false;
        }

        // Rejects points nearer the grenade than the bot: a bot 3 blocks away and a point 2 blocks
        // away give 4 < 9, so the goal does not start.
        if (this.targetItem.distanceToSqr(vec3.x, vec3.y, vec3.z) < this.targetItem.distanceToSqr(this.mob)) {
            return false;
        }

        // The path is built here and followed in start, so a null path stops the goal from
        // starting.
        this.path = this.navigation.createPath(vec3.x, vec3.y, vec3.z, 0);
        return this.path != null;
    }

    @Override
    public boolean canContinueToUse() {

        if (this.targetItem == null) {
            return false;
        }

        // Beyond 10 blocks from the grenade the bot stops fleeing, even with the path unfinished.
        if (this.mob.distanceTo(targetItem) > 10) {
            return false;
        }

        return !this.navigation.isDone();
    }

    @Override
    public void start() {
        super.start();
        this.mob.setAggressive(true);
        this.navigation.moveTo(this.path, this.speed);
    }

    @Override
    public void stop() {
        super.stop();
        this.targetItem = null;
        this.navigation.stop();
        this.mob.setAggressive(false);
    }

    @Override
    public void tick() {
        super.tick();
        // Uses 0.6 while the grenade is under 15 blocks away and 0.25 otherwise; targetItem is
        // non-null here because canContinueToUse fails without it.
        this.mob.getNavigation().setSpeedModifier(this.mob.distanceTo(this.targetItem) < 15 ? 0.6F : 0.25);
    }
}
