/*
 * Drives a bootcamp intro banner through a timed fade. Each isFinished call advances one tick
 * through the phases, saving the previous alphas first so the getters can blend the last two
 * values by partialTick. createWidget hands the banner the target and two getter references, so it
 * can read both alphas as they change. getAlpha merges them into one value for the host.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Three phases, one step per tick: intro alpha decays, then a 40-tick hold, then outro alpha falls
 * to 0, which finishes the effect.
 */
public class IntroFadeEffect extends CinematicEffect {
   public static final MutableComponent BOOTCAMP_TITLE = Component.literal("US Bootcamp");
   @NotNull
   private final Game<?, ?, ?> target;
   private float introAlpha;
   private float prevIntroAlpha;
   private float outroAlpha;
   private float prevOutroAlpha;
   private int holdTicks;

   public IntroFadeEffect(@NotNull Game<?, ?, ?> target) {
      this.target = target;
      this.introAlpha = this.prevIntroAlpha = 1.0F;
      this.outroAlpha = this.prevOutroAlpha = 1.0F;
      // The hold only counts down after introAlpha reaches 0, one tick per call.
      this.holdTicks = 40;
   }

   @Override
   public boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   ) {
      // Saving both previous values before any step keeps the interpolated getters within the last
      // tick's change.
      this.prevIntroAlpha = this.introAlpha;
      this.prevOutroAlpha = this.outroAlpha;
      if (this.introAlpha > 0.0F) {
         // Keeps 90% each tick: from 1.0 it reaches 0.01 after 44 ticks and snaps to 0.
         this.introAlpha = Mth.lerp(0.1F, this.introAlpha, 0.0F);
         if (this.introAlpha <= 0.01F) {
            this.introAlpha = 0.0F;
         }
      } else if (this.holdTicks > 0) {
         this.holdTicks--;
      } else if (this.outroAlpha > 0.0F) {
         // 0.03 per tick, about 34 ticks from 1.0.
         this.outroAlpha = PositionHelper.stepTowards(this.outroAlpha, 0.0F, 0.03F);
      }

      // outroAlpha starts at 1 and moves only after the intro and hold, so this is true at roughly
      // tick 118 (44 + 40 + 34).
      return this.outroAlpha <= 0.0F;
   }

   @Override
   public float getAlpha(float partialTick) {
      float introFade = PositionHelper.lerpFloat(this.introAlpha, this.prevIntroAlpha, partialTick);
      // During the hold introFade is 0 but outroFade is 1, so the max keeps the result at 1.
      float outroFade = PositionHelper.lerpFloat(this.outroAlpha, this.prevOutroAlpha, partialTick);
      // Once the outro reaches 0, the effect no longer dims the skip hint.
      return outroFade <= 0.0F ? 0.0F : Math.max(introFade, outroFade);
   }

   public float getIntroAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.introAlpha, this.prevIntroAlpha, partialTick);
   }

   public float getOutroAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.outroAlpha, this.prevOutroAlpha, partialTick);
   }

   @NotNull
   @Override
   public Widget<?> createWidget() {
      // Method references rather than current values let the banner read both alphas each time it
      // asks.
      return new BootcampBannerWidget(this.target, this::getIntroAlpha, this::getOutroAlpha);
   }
}
