/*
 * Easing curves over progress clamped to the range 0 to 1. EASE_IN squares it, so 0.5 gives 0.25;
 * EASE_IN_OUT joins two quadratic halves at 0.5.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public enum Easing2 {
   LINEAR(f -> f),
   EASE_IN(f -> f * f),
   EASE_OUT(f -> 1.0F - (1.0F - f) * (1.0F - f)),
   EASE_IN_OUT(f -> f < 0.5 ? 2.0F * f * f : (float)(1.0 - Math.pow(-2.0F * f + 2.0F, 2.0) / 2.0));

   @NotNull
   private final Interpolator interpolator;

   private Easing2(@NotNull Interpolator interpolator) {
      this.interpolator = interpolator;
   }

   public float apply(float progress) {
      return this.interpolator.interpolate(Mth.clamp(progress, 0.0F, 1.0F));
   }
}
