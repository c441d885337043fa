/*
 * Holds one title card: a title and a translation key tied to a UUID, narrated on its first tick
 * and kept for 180 ticks, with an alpha value eased each tick for smooth fading.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class TitleCard {
   private static final int DISPLAY_TICKS = 180;
   @NotNull
   private final String title;
   @NotNull
   private final UUID uuid;
   @NotNull
   private final String translationKey;
   private int age = 0;
   private float alpha = 1.0F;
   private float previousAlpha = 1.0F;

   public TitleCard(@NotNull UUID uuid, @NotNull String title, @NotNull String translationKey) {
      this.uuid = uuid;
      this.title = title;
      this.translationKey = translationKey;
   }

   // Narrates the card on its first tick; returns true once it has expired
   public boolean tick(@NotNull Minecraft minecraft) {
      if (this.age == 0) {
         // The narrated text is the title, a full stop, then the translated key.
         minecraft.getNarrator().sayNow(Component.literal(this.title + ". " + Component.translatable(this.translationKey).getString()));
      }
      // The call that sees age 180 returns true, which is the 181st call. Alpha eases toward 0
      // until age passes 135, then back toward 1, moving 7.5 percent of the gap per tick (about
      // 0.46 after 10 ticks).
      if (this.age++ >= DISPLAY_TICKS) {
         return true;
      } else {
         this.previousAlpha = this.alpha;
         this.alpha = Mth.lerp(0.075F, this.alpha, this.age > 135 ? 1.0F : 0.0F);
         return false;
      }
   }

   @NotNull
   public UUID getUUID() {
      return this.uuid;
   }

   @NotNull
   public String getName() {
      return this.title;
   }

   @NotNull
   public String getTranslationKey() {
      return this.translationKey;
   }

   public float getInterpolatedAlpha(float partialTick) {
      // Blends the previous and current alpha by partialTick, so the fade stays smooth between
      // ticks.
      return MathUtil.lerpFloat(this.alpha, this.previousAlpha, partialTick);
   }
}
