package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Damage that blows the victim apart (the gore effect is sent on death). Overcook marks a
 * grenade held until it went off in the thrower's hand.
 */
public class GoreDamageSource extends ItemDamageSource {
   private final boolean overcook;

   public GoreDamageSource(@NotNull Holder<DamageType> damageType, @Nullable Entity source, @NotNull ItemStack item, boolean overcook) {
      super(damageType, source, item);
      this.overcook = overcook;
   }

   public boolean isOvercook() {
      return this.overcook;
   }
}
