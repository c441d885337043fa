/*
 * ChargingItem whose charge check always fails and whose other overrides return fixed values: a
 * translation key, color, icon, a charge interval of 16 and a sound. getMaxPlayers passes through
 * the inherited chargeTicks, while getMinPlayers returns 60, the same as DURATION_TICKS.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PapersItem extends ChargingItem {
   public static final int DURATION_TICKS = 60;

   public PapersItem(String id) {
      super(id);
   }

   @Override
   public boolean canCharge(@Nonnull Level level, @Nonnull Player player, @Nonnull ChargingItem item, @Nonnull ItemStack itemStack) {
      // Returns false for any level, player and stack, so this check never lets charging start.
      return false;
   }

   @Override
   public int getMaxPlayers() {
      // Reads the inherited chargeTicks field rather than a fixed count.
      return chargeTicks;
   }

   @Override
   public int getMinPlayers() {
      return 60;
   }

   @Override
   public String getDisplayName() {
      return "bf.message.papers.showing";
   }

   @Override
   public int getColor() {
      return 8271921;
   }

   @Override
   public ResourceLocation getIcon() {
      return WalkAnimation.ICON;
   }

   @Override
   public int getChargeInterval() {
      return 16;
   }

   @Override
   public SoundEvent getChargeSound() {
      return SoundEvents.f_11713_;
   }
}
