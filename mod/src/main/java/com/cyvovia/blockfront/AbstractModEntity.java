/*
 * Abstract Vehicle subclass that hands the entity type, level and both block model specs straight
 * to Vehicle and reports a base gravity of zero.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractModEntity extends Vehicle {
   public AbstractModEntity(EntityType<? extends AbstractModEntity> abstractModEntityEntityType, Level level, BlockModelSpec playerModel, BlockModelSpec zombieModel) {
      super(abstractModEntityEntityType, level, playerModel, zombieModel);
   }

   @Override
   public float getBaseGravity() {
      return 0.0F;
   }
}
