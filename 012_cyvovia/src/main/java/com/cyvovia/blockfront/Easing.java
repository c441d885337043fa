/*
 * Eased progress curves: apply clamps t into 0..1 and passes it to the constant's Interpolator.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public enum Easing {
    LINEAR(t -> t),
    EASE_IN(t -> t * t),
    EASE_OUT(t -> 1.0F - (1.0F - t) * (1.0F - t)),
    /**
     * For t 0.75 this gives 1 - 0.5²/2 = 0.875.
     */
    EASE_IN_OUT(t -> t < 0.5 ? 2.0F * t * t : (float)(1.0 - Math.pow(-2.0F * t + 2.0F, 2.0) / 2.0));

    @NotNull
    private final Interpolator interpolator;

    Easing(@NotNull Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public float apply(float t) {
        return this.interpolator.interpolate(Mth.clamp(t, 0.0F, 1.0F));
    }
}
