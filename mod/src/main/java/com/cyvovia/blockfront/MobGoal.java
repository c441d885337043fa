/*
 * Base goal that gives subclasses the owning bot and on its own never runs.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.NotNull;

public class MobGoal extends Goal {
   @NotNull
   protected final BotEntity mob;

   public MobGoal(@NotNull BotEntity mob) {
      this.mob = mob;
   }

   @NotNull
   public final BotEntity getMob() {
      return this.mob;
   }

   @Override
   public boolean canUse() {
      // Without an override, the goal selector never starts this goal.
      return false;
   }
}
