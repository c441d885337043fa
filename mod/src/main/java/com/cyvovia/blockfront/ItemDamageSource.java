/*
 * A damage source that also carries the item stack that dealt the damage, exposed through getItem
 * so subclasses can name it in death messages.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ItemDamageSource extends DamageSource {
   @NotNull
   private final ItemStack item;

   public ItemDamageSource(@NotNull Holder<DamageType> damageType, @Nullable Entity source, @NotNull ItemStack item) {
      super(damageType, source);
      this.item = item;
   }

   @NotNull
   public ItemStack getItem() {
      return this.item;
   }

   /**
    * Always false, so this damage never scales with world difficulty.
    */
   public boolean scalesWithDifficulty() {
      return false;
   }
}
