/*
 * Makes a bot walk away from the nearest entity of a type chosen by a subclass, once that entity
 * passes the subclass's selector and avoidance checks. canUse scans a box around the bot, keeps
 * the closest match and plans a path to a random spot away from it. start marks the bot as fleeing
 * and follows that path. canContinueToUse re-plans away from the same entity on a cooldown until
 * the entity is removed, moves beyond searchRadius, or navigation finishes; stop clears the target
 * and the fleeing flag.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class AvoidEntityGoal<T extends Entity> extends MobGoal {
   /**
    * Number of canContinueToUse calls between two re-plans of the escape path.
    */
   private static final int REPATH_INTERVAL = 20;
   public static final float WALK_SPEED = 0.6F;
   /**
    * Counts down in canContinueToUse and is never reset by start or stop, so a value left over
    * from the previous run carries into the next one.
    */
   private int repathCooldown = 0;
   protected final float searchRadius;
   @NotNull
   protected final PathNavigation navigation;
   @Nullable
   protected T avoidedEntity;
   @Nullable
   protected Path path;
   @NotNull
   protected final Predicate<T> entitySelector = entity -> this.matchesSelector(entity) && entity.isAlive();

   public AvoidEntityGoal(@NotNull BotEntity mob, float searchRadius) {
      super(mob);
      this.searchRadius = searchRadius;
      this.navigation = mob.getNavigation();
      this.setFlags(EnumSet.of(Goal.Flag.MOVE));
   }

   protected abstract boolean matchesSelector(@NotNull T entity);

   @NotNull
   protected abstract Class<T> getEntityClass();

   protected abstract boolean shouldAvoid(T entity);

   @Override
   public boolean canUse() {
      Level level = this.mob.level();
      this.avoidedEntity = null;
      double closestDist = 0.0;

      // The box is the one-block cube at the bot's position grown by searchRadius on every side,
      // so with a radius of 8 it spans 17 blocks per axis.
      for (T entity : level.getEntitiesOfClass(
         this.getEntityClass(),
         AABB.unitCubeFromLowerCorner(this.mob.position()).inflate(this.searchRadius, this.searchRadius, this.searchRadius),
         this.entitySelector
      )) {
         if (this.shouldAvoid(entity)) {
            double dist = entity.distanceTo(this.mob);
            // The strict comparison keeps the first-found entity when two are equally close.
            if (this.avoidedEntity == null || dist < closestDist) {
               this.avoidedEntity = entity;
               closestDist = dist;
            }
         }
      }

      if (this.avoidedEntity == null) {
         return false;
      } else {
         Vec3 entityPos = this.avoidedEntity.position();
         // Asks for a random spot up to 16 blocks horizontally and 7 vertically from the bot, in
         // the direction away from the entity.
         Vec3 awayPos = DefaultRandomPos.getPosAway(this.mob, 16, 7, entityPos);
         // Rejects a spot that ends closer to the entity than the bot is now: with the bot 5
         // blocks away, a spot 3 blocks from the entity fails, while one 5 or more blocks away
         // passes.
         if (awayPos != null && !(awayPos.distanceTo(entityPos) < this.avoidedEntity.distanceTo(this.mob))) {
            this.path = this.navigation.createPath(awayPos.x, awayPos.y, awayPos.z, 0);
            // start moves along this path, and it is only called after canUse returns true, so the
            // path is non-null there.
            return this.path != null;
         } else {
            return false;
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      if (this.avoidedEntity != null && !this.avoidedEntity.isRemoved() && !(this.mob.distanceTo(this.avoidedEntity) > this.searchRadius)) {
         // The first check after the counter reaches zero re-plans at once, and later checks
         // re-plan every REPATH_INTERVAL calls; if no spot or path is found, the bot keeps its old
         // path.
         if (--this.repathCooldown <= 0) {
            this.repathCooldown = REPATH_INTERVAL;
            Vec3 awayPos = DefaultRandomPos.getPosAway(this.mob, 16, 7, this.avoidedEntity.position());
            if (awayPos != null) {
               this.path = this.navigation.createPath(awayPos.x, awayPos.y, awayPos.z, 0);
               if (this.path != null) {
                  this.navigation.moveTo(this.path, WALK_SPEED);
               }
            }
         }

         // Ends the goal once navigation has nothing left to follow, even if the entity is still
         // close.
         return !this.navigation.isDone();
      } else {
         return false;
      }
   }

   @Override
   public void start() {
      super.start();
      this.mob.setFleeing(true);
      this.navigation.moveTo(this.path, WALK_SPEED);
   }

   @Override
   public void stop() {
      super.stop();
      // The path field is kept; the next successful canUse overwrites it.
      this.avoidedEntity = null;
      this.mob.setFleeing(false);
   }
}
