/*
 * Ability item that spawns a BouncingGrenade from the registered decoy entity type and reports
 * GrenadeKind.DECOY.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class DecoyGrenade extends AbilityItem {
   public DecoyGrenade(String id) {
      super(id);
   }

   @Override
   protected BouncingGrenade createEntity(@Nonnull Level level) {
      // The cast fails at runtime unless the registered type creates a BouncingGrenade.
      return (BouncingGrenade) ((EntityType)EntityTypes.DECOY_GRENADE.get()).m_20615_(level);
   }

   @Override
   public GrenadeKind getKind() {
      return GrenadeKind.DECOY;
   }
}
