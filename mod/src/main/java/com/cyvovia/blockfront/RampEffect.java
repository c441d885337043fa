/*
 * Ramps a solid fill up to peakAlpha by fadeInSpeed per tick, then back down by fadeOutSpeed, with
 * all stepping done inside isFinished. The widget reads the interpolated alpha on each render.
 * getAlpha keeps the base 0, so this effect never dims the skip hint.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RampEffect extends CinematicEffect {
   private final int textureId;
   private final float fadeInSpeed;
   private final float fadeOutSpeed;
   private final float peakAlpha;
   private boolean reachedPeak = false;
   private float alpha = 0.0F;
   private float prevAlpha = 0.0F;

   public RampEffect(int textureId, float fadeInSpeed, float fadeOutSpeed, float peakAlpha) {
      this.textureId = textureId;
      this.fadeInSpeed = fadeInSpeed;
      this.fadeOutSpeed = fadeOutSpeed;
      this.peakAlpha = peakAlpha;
   }

   @Override
   public boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   ) {
      // Each call is one tick of the ramp, so it must be called once per tick. For example, a peak
      // of 0.6 at 0.2 per tick is reached on the third call.
      this.prevAlpha = this.alpha;
      if (this.reachedPeak) {
         this.alpha = PositionHelper.stepTowards(this.alpha, 0.0F, this.fadeOutSpeed);
      } else {
         this.alpha = PositionHelper.stepTowards(this.alpha, this.peakAlpha, this.fadeInSpeed);
         if (this.alpha >= this.peakAlpha) {
            this.reachedPeak = true;
         }
      }

      return this.reachedPeak && this.alpha <= 0.0F;
   }

   public float getInterpolatedAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
   }

   @NotNull
   @Override
   public Widget<?> createWidget() {
      FillWidget fill = new FillWidget(HudStyles.solidColor(this.textureId));
      fill.onRender(c -> fill.setAlpha(this.getInterpolatedAlpha(c.getPartialTick())));
      return fill;
   }
}
