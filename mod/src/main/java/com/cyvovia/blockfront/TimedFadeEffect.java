/*
 * Drives a solid fill through a timed fade: alpha rises over fadeInTime, holds at 1 for holdTime,
 * then falls over fadeOutTime. Times are in seconds, and each isFinished call advances them by
 * 0.05, one tick at 20 ticks per second. The widget reads getInterpolatedAlpha, while
 * CinematicPlayer reads the overriding getAlpha, so the fade dims the skip hint while visible.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TimedFadeEffect extends CinematicEffect {
   private final float fadeInTime;
   private final float fadeOutTime;
   private final float holdTime;
   private final float totalTime;
   /**
    * Read by createWidget, so setTextureId must be called before the widget is built.
    */
   private int textureId = 0;
   private float alpha;
   private float prevAlpha = 0.0F;
   private float elapsed = 0.0F;
   private boolean finished = false;

   public TimedFadeEffect(float fadeInTime, float fadeOutTime, float holdTime) {
      this.fadeInTime = fadeInTime;
      this.fadeOutTime = fadeOutTime;
      this.holdTime = holdTime;
      this.totalTime = fadeInTime + holdTime + fadeOutTime;
   }

   @Override
   public boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   ) {
      this.prevAlpha = this.alpha;
      if (this.finished) {
         return true;
      } else {
         // With fade-in 1, hold 2 and fade-out 1, alpha is 0.5 after 10 ticks, stays 1 until 3.0
         // seconds, is 0.5 at 3.5, and the first call past 4.0 finishes.
         this.elapsed = this.elapsed + 0.05F;
         // A zero fadeInTime or fadeOutTime is never divided by, because elapsed is already past
         // that branch's range.
         if (this.elapsed <= this.fadeInTime) {
            this.alpha = this.elapsed / this.fadeInTime;
         } else if (this.elapsed <= this.fadeInTime + this.holdTime) {
            this.alpha = 1.0F;
         } else if (this.elapsed <= this.totalTime) {
            this.alpha = 1.0F - (this.elapsed - (this.fadeInTime + this.holdTime)) / this.fadeOutTime;
         } else {
            this.alpha = 0.0F;
            this.finished = true;
            return true;
         }

         this.alpha = Math.max(0.0F, Math.min(1.0F, this.alpha));
         return false;
      }
   }

   @Override
   public float getAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
   }

   @NotNull
   public TimedFadeEffect setTextureId(int textureId) {
      this.textureId = textureId;
      return this;
   }

   public float getAlpha() {
      return this.alpha;
   }

   public float getInterpolatedAlpha(float partialTick) {
      return this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;
   }

   public float getProgress() {
      return Math.min(1.0F, this.elapsed / this.totalTime);
   }

   @NotNull
   @Override
   public Widget<?> createWidget() {
      FillWidget fill = new FillWidget(HudStyles.solidColor(this.textureId));
      fill.onRender(c -> fill.setAlpha(this.getInterpolatedAlpha(c.getPartialTick())));
      return fill;
   }
}
