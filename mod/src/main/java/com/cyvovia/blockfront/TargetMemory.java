/*
 * Remembers where the bot's target was last seen and forgets that spot after a random delay once
 * sight of it is lost.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TargetMemory {
   @NotNull
   private final BotEntity mob;
   @Nullable
   private Vec3 lastKnownPosition = null;
   /**
    * -1 means the target was visible on the last update; zero or more counts down the updates left
    * before forgetting.
    */
   private int forgetTicks = 0;
   private double lastKnownEyeY = 0.0;

   public TargetMemory(@NotNull BotEntity mob) {
      this.mob = mob;
   }

   public void updateMemory(@NotNull RandomSource random) {
      LivingEntity target = this.mob.getTarget();
      // Either the cached sensing check or a direct line-of-sight check counts as seeing the
      // target.
      if (target != null && (this.mob.getSensing().hasLineOfSight(target) || this.mob.hasLineOfSight(target))) {
         this.lastKnownEyeY = target.getEyeY();
         this.lastKnownPosition = target.position();
         this.forgetTicks = -1;
      } else {
         if (this.forgetTicks == -1) {
            // The first update without sight picks a delay of 0, 20, 40, up to 120.
            this.forgetTicks = random.nextInt(7) * 20;
         }

         // The post-decrement compares first: a delay of 40 clears on the 41st update without
         // sight, and a delay of 0 clears at once. Reaching -1 then makes the next unseen update
         // pick a new delay.
         if (this.forgetTicks-- == 0) {
            this.lastKnownPosition = null;
         }
      }
   }

   @Nullable
   public Vec3 getLastKnownPosition() {
      return this.lastKnownPosition;
   }

   public double getLastKnownEyeY() {
      // Keeps the eye height even after the position has been forgotten.
      return this.lastKnownEyeY;
   }

   public boolean hasLastKnownPosition() {
      return this.lastKnownPosition != null;
   }

   public void forget() {
      this.lastKnownPosition = null;
      // With the counter at 0, the next update without sight clears the position again, then
      // returns to the -1 state.
      this.forgetTicks = 0;
   }
}
