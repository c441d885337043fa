/*
 * Avoids every live Molotov inside the search radius, because both hooks accept all of them. When
 * fleeing starts, the bot also turns to face its current combat target, if it has one.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class AvoidTargetGoal extends AvoidEntityGoal<Molotov> {
   public AvoidTargetGoal(@NotNull BotEntity mob, float searchRadius) {
      super(mob, searchRadius);
   }

   @Override
   protected boolean matchesSelector(@NotNull Molotov molotov) {
      // Accepts every Molotov; subclasses can narrow the choice by overriding isValidTarget.
      return this.isValidTarget(molotov);
   }

   protected boolean isValidTarget(@NotNull Molotov entity) {
      return true;
   }

   @Override
   @NotNull
   protected Class<Molotov> getEntityClass() {
      return Molotov.class;
   }

   @Override
   protected boolean shouldAvoid(Molotov molotov) {
      // Accepts every Molotov found by the scan; canAvoid is the override point.
      return this.canAvoid(molotov);
   }

   protected boolean canAvoid(Molotov molotov) {
      return true;
   }

   @Override
   public void start() {
      super.start();
      // Runs after the parent has started the flee path, so the bot faces its combat target while
      // it moves away.
      this.mob.getCombatTarget().ifPresent(target -> this.mob.focusOn(target.getEntity()));
   }
}
