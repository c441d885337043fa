package com.cyvovia.blockfront;

import net.minecraft.util.Mth;

/**
 * Utility class for performing interpolation between values.
 * This class provides methods for linear interpolation in standard coordinates
 * and for angular interpolation in degrees, accounting for circular wrapping.
 */
public class InterpolationUtil {

    /**
     * Performs linear interpolation between two float values.
     *
     * @param start The start value.
     * @param end   The end value.
     * @param delta The interpolation factor.
     * @return The interpolated value.
     */
    public static float lerp(float start, float end, float delta) {
        // Delta is not clamped. 0 gives start, 1 gives end, and values outside that range
        // extrapolate.
        return start + (end - start) * delta;
    }

    /**
     * Performs linear interpolation between two double values.
     *
     * @param start The start value.
     * @param end   The end value.
     * @param delta The interpolation factor.
     * @return The interpolated value.
     */
    public static double lerp(double start, double end, double delta) {
        return start + (end - start) * delta;
    }

    /**
     * Performs linear interpolation between two angles in degrees, ensuring the interpolation
     * follows the shortest path and correctly handles angular wrapping.
     *
     * @param start The start angle in degrees.
     * @param end   The end angle in degrees.
     * @param delta The interpolation factor.
     * @return The interpolated angle in degrees.
     */
    public static double lerpDegrees(double start, double end, double delta) {
        start = Mth.m_14175_(start);
        // End is moved next to start so the lerp takes the short way round.
        end = unwrapAngle(start, Mth.m_14175_(end));
        return lerp(start, end, delta);
    }

    /**
     * Unwraps two angles in degrees to ensure they are on a continuous plane,
     * avoiding large discontinuities caused by wrapping around 360 degrees.
     *
     * @param from The starting angle in degrees, in the range of [-180, 180].
     * @param to   The target angle in degrees, in the range of [-180, 180].
     * @return An adjusted angle in degrees that minimizes discontinuity during interpolation.
     */
    public static double unwrapAngle(double from, double to) {
        // For example, from 170 to -170 gives diff 340 and a result of 170 + 20 = 190. The lerp
        // then crosses 180 instead of sweeping back through 0.
        double diff = from - to;
        if (diff > 180.0 || diff < -180.0) {
            return from + Math.copySign(360.0 - Math.abs(diff), diff);
        }

        // When the angles are within 180 degrees, the direct path is already the shortest, so to
        // is returned unchanged.
        return to;
    }
}
