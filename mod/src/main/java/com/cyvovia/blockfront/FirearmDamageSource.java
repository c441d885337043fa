/*
 * A bullet damage source that keeps four hit flags next to the weapon stack and builds a death
 * message whose translation key depends on them. The damage type is ModDamageTypes.BULLET,
 * resolved against the given level. The flags are fixed at construction, and only wallbang and
 * headshot change the message.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class FirearmDamageSource extends ItemDamageSource {
   private final boolean headshot;
   private final boolean wallbang;
   private final boolean scoped;
   private final boolean piercing;

   public FirearmDamageSource(@NotNull Level level, @NotNull Entity attacker, @NotNull ItemStack weapon, boolean headshot, boolean wallbang, boolean scoped, boolean piercing) {
      super(ModDamageTypes.getHolder(level, ModDamageTypes.BULLET), attacker, weapon);
      this.headshot = headshot;
      this.wallbang = wallbang;
      this.scoped = scoped;
      this.piercing = piercing;
   }

   public boolean isHeadshot() {
      return this.headshot;
   }

   public boolean isWallbang() {
      return this.wallbang;
   }

   public boolean isPiercing() {
      return this.piercing;
   }

   public boolean isScoped() {
      return this.scoped;
   }

   @Override
   @NotNull
   public Component getLocalizedDeathMessage(@NotNull LivingEntity deadPlayer) {
      ItemStack itemstack = this.getItem();
      Entity attacker = this.getEntity();
      // Suffixes are appended in a fixed order. For example, a wallbang headshot with an attacker
      // gives death.attack.weapon.firearm.wallbang.headshot.entity. Without an attacker the key
      // has no .entity suffix, and the message gets only the victim and weapon arguments.
      String key = "death.attack.weapon.firearm" + (this.wallbang ? ".wallbang" : "") + (this.headshot ? ".headshot" : "") + (attacker != null ? ".entity" : "");
      return attacker != null
         ? Component.translatable(key, deadPlayer.getDisplayName(), attacker.getDisplayName(), itemstack.getDisplayName())
         : Component.translatable(key, deadPlayer.getDisplayName(), itemstack.getDisplayName());
   }
}
