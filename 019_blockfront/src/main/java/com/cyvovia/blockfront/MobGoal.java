/*
 * Goal base that holds one fixed InfectedEntity owner for subclasses; m_8036_ returns false unless
 * a subclass overrides it.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.ai.goal.Goal;

public class MobGoal extends Goal {
   private final InfectedEntity owner;

   public MobGoal(InfectedEntity owner) {
      this.owner = owner;
   }

   public final InfectedEntity getOwner() {
      return this.owner;
   }

   public boolean m_8036_() {
      return false;
   }
}
