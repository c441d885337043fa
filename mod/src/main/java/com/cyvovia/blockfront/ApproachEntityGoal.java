/*
 * Goal that moves the bot away from the nearest grenade near it. canUse scans for
 * GrenadeProjectile2 entities, picks a random spot leading away from the nearest one and plans a
 * path there; start follows that path, and the goal lasts until navigation finishes. While it runs
 * the bot is marked aggressive, and stop clears both the target and that flag.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ApproachEntityGoal extends Goal {
   protected final AlternateModelEntity bot;
   protected final float speed;
   protected final PathNavigation navigation;
   protected final Predicate<LivingEntity> targetFilter;
   /**
    * The nearest grenade chosen by canUse; tick measures distance to it, and stop clears it.
    */
   protected GrenadeProjectile2 target;
   protected Path path;

   public ApproachEntityGoal(AlternateModelEntity bot, float speed) {
      this(bot, entity -> true, speed);
   }

   public ApproachEntityGoal(AlternateModelEntity bot, Predicate<LivingEntity> targetFilter, float speed) {
      this.bot = bot;
      this.targetFilter = targetFilter;
      this.speed = speed;
      this.navigation = bot.getNavigation();
      this.setFlags(EnumSet.of(Flag.MOVE));
   }

   public boolean canUse() {
      Level level = this.bot.level();
      this.target = null;
      double nearest = 0.0;
      // Scans an 11-block cube, which is a unit cube at the bot's position inflated by 5 on every
      // side.
      List<GrenadeProjectile2> grenades = level.getEntitiesOfClass(
         GrenadeProjectile2.class, AABB.unitCubeFromLowerCorner(this.bot.getPosition(1.0F)).inflate(5.0, 5.0, 5.0)
      );

      // Keeps the nearest grenade, and a later one at equal distance replaces the earlier.
      for (GrenadeProjectile2 grenade : grenades) {
         if (this.target != null) {
            double distance = grenade.distanceTo(this.bot);
            if (!(distance <= nearest)) {
               continue;
            }

            this.target = grenade;
            nearest = distance;
         } else {
            this.target = grenade;
            nearest = grenade.distanceTo(this.bot);
         }
      }

      if (this.target == null) {
         return false;
      } else {
         // The aggressive flag and the alert are set before the escape spot is checked, so they
         // happen even when no path is found.
         this.bot.setAggressive(true);
         this.bot.getOptionalVoice().ifPresent(voice -> this.bot.playVoiceLine(voice.getAlertSound()));
         // Pick a random position leading away from the grenade
         Vec3 position = DefaultRandomPos.getPosAway(this.bot, 16, 7, this.target.getPosition(1.0F));
         if (position == null) {
            return false;
         } else if (this.target.distanceToSqr(position.x, position.y, position.z) < this.target.distanceToSqr(this.bot)) {
            return false;
         } else {
            // An accuracy of 0 asks for a path that reaches the chosen block itself.
            this.path = this.navigation.createPath(position.x, position.y, position.z, 0);
            return this.path != null;
         }
      }
   }

   public boolean canContinueToUse() {
      return !this.navigation.isDone();
   }

   @Override
   public void start() {
      super.start();
      this.navigation.moveTo(this.path, this.speed);
   }

   @Override
   public void stop() {
      super.stop();
      this.target = null;
      this.bot.setAggressive(false);
   }

   @Override
   public void tick() {
      super.tick();
      // Uses a speed modifier of 0.6 within 15 blocks of the grenade and 0.25 beyond that.
      if (this.bot.distanceTo(this.target) < 15.0) {
         this.bot.getNavigation().setSpeedModifier(0.6F);
      } else {
         this.bot.getNavigation().setSpeedModifier(0.25);
      }
   }
}
