/*
 * Holds a match summary and two integers with a fade value that start() sets to 1 and each tick()
 * moves toward 0 by FADE_STEP, keeping the previous value so getInterpolatedFade can blend by
 * partial tick. Before start() is called the fade values are 0 and isActive returns false.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;

import org.jetbrains.annotations.NotNull;

public final class SummaryFadeState {
   private static final float FADE_STEP = 0.05F;
   @NotNull
   private final MatchSummary summary;
   private final int firstValue;
   private final int secondValue;
   private boolean active;
   private float fadeValue;
   private float previousFadeValue;

   public SummaryFadeState(@NotNull MatchSummary summary, int firstValue, int secondValue) {
      this.summary = summary;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   public void start() {
      // Both values are set to 1 so the first interpolated frame has no jump.
      this.active = true;
      this.fadeValue = 1.0F;
      this.previousFadeValue = 1.0F;
   }

   public void tick() {
      // Saving the old value first keeps previousFadeValue one tick behind for interpolation.
      this.previousFadeValue = this.fadeValue;
      this.fadeValue = MathUtil.stepTowards(this.fadeValue, 0.0F, FADE_STEP);
   }

   public boolean isActive() {
      return this.active;
   }

   public float getInterpolatedFade(float partialTicks) {
      return MathUtil.lerpFloat(this.fadeValue, this.previousFadeValue, partialTicks);
   }

   public int getFirstValue() {
      return this.firstValue;
   }

   public int getSecondValue() {
      return this.secondValue;
   }

   @NotNull
   public MatchSummary getSummary() {
      return this.summary;
   }
}
