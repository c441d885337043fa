/*
 * Each constant wraps an Interpolator that turns a Vehicle and a partial tick into a position.
 * interpolate forwards to the chosen constant's function, so adding a strategy only needs a new
 * constant with its own function.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.phys.Vec3;

public enum Interpolation {
    LINEAR(Interpolation::linearInterpolation);

    @Nonnull
    private final Interpolator interpolator;

    Interpolation(@Nonnull Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Nonnull
    public Vec3 interpolate(@Nonnull Vehicle vehicle, float partialTicks) {
        return this.interpolator.interpolate(vehicle, partialTicks);
    }

    @Nonnull
    public static Vec3 linearInterpolation(@Nonnull Vehicle vehicle, float partialTicks) {
        // Blends between vehicle.start and getEnd() by partialTicks through
        // VectorUtil.lerpPosition.
        return VectorUtil.lerpPosition(vehicle.start, vehicle.getEnd(), partialTicks);
    }

    @FunctionalInterface
    public interface Interpolator {
        @Nonnull
        Vec3 interpolate(@Nonnull Vehicle vehicle, float partialTicks);
    }
}
