/*
 * Ability item that spawns a BouncingGrenade from the registered flash entity type and reports
 * GrenadeKind.FLASH.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class FlashGrenade extends AbilityItem {
   public FlashGrenade(String id) {
      super(id);
   }

   @Override
   protected BouncingGrenade createEntity(@Nonnull Level level) {
      // The cast fails at runtime unless the registered type creates a BouncingGrenade.
      return (BouncingGrenade) ((EntityType)EntityTypes.FLASH_GRENADE.get()).m_20615_(level);
   }

   @Override
   public GrenadeKind getKind() {
      return GrenadeKind.FLASH;
   }
}
