/*
 * Linear interpolation helpers for floats, doubles and angles in degrees. Angle interpolation
 * first wraps both ends and then moves the target so that the blend takes the shorter way round
 * the circle.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.Mth;

public class InterpolationUtil {

    public static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    public static double lerp(double from, double to, double progress) {
        return from + (to - from) * progress;
    }

    public static double lerpAngle(double from, double to, double progress) {
        from = Mth.wrapDegrees(from);
        to = Mth.wrapDegrees(to);
        return lerp(from, unwrapAngle(from, to), progress);
    }

    /**
     * Unwrap to value close to given reference.
     */
    public static double unwrapAngle(double reference, double alpha) {
        final double deltaRaw = reference - alpha;
        if (deltaRaw > 180 || deltaRaw < -180) {
            // Example: a reference of 170 and an alpha of -170 give a raw delta of 340. The result
            // is 170 + 20 = 190, so the lerp goes 170→190 and does not swing back through 0.
            return reference + Math.copySign(360 - Math.abs(deltaRaw), deltaRaw);
        } else {
            return alpha;
        }
    }
}
