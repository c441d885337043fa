package com.cyvovia.blockfront;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * Static helpers for angles (in degrees unless noted), vectors, packed colours and scaling.
 */
public class PositionHelper {
    public static final float PI = (float) Math.PI;
    /**
     * π/180 as a float.
     */
    public static final float DEG_TO_RAD = 0.017453292F;
    public static final float HALF_PI = PI * 0.5f;
    private static final float MAX_PERCENT = 100f;
    /**
     * These two vectors are the reference axes aimDirection uses to build its right/up basis.
     */
    private static final @NotNull Vec3 UP_VECTOR = new Vec3(0, 1, 0);
    private static final @NotNull Vec3 FORWARD_VECTOR = new Vec3(0, 0, 1);

    /**
     * alpha is a 0-1 fraction converted to an 8-bit channel and placed in the top byte, replacing
     * any alpha that rgb carried.
     */
    public static int withAlpha(int rgb, float alpha) {
        return FastColor.as8BitChannel(alpha) << 24 | rgb & 0xFFFFFF;
    }

    public static int stepTowardsInt(int start, int end, int step) {
        if (start == end) {
            return start;
        }

        // step is expected to be non-negative, since a negative step moves away from end. The
        // result is clamped at end: 3 towards 10 with step 4 gives 7, then 10 rather than 11.
        int sign = Integer.signum(end - start);
        int next = start + sign * step;

        return sign > 0 ? Math.min(next, end) : Math.max(next, end);
    }

    public static float stepTowards(float start, float end, float step) {
        if (start == end) {
            return start;
        }

        // Same clamping rule as stepTowardsInt.
        float sign = Math.signum(end - start);
        float next = start + sign * step;

        return sign > 0 ? Math.min(next, end) : Math.max(next, end);
    }

    /**
     * Picks a "nice" axis tick interval - the smallest value among 1/2/5 x 10^n that is at least
     * {@code range / maxSteps}, so the axis shows at most {@code maxSteps} ticks.
     *
     * @param range    The size of the axis' data range.
     * @param maxSteps The maximum number of ticks the axis should show.
     * @return The tick interval; {@code 1} if there is no usable range or step count.
     */
    public static float niceTickInterval(float range, int maxSteps) {
        if (range <= 0 || maxSteps <= 0) {
            return 1f;
        }

        // Example: range 37 with 5 steps gives roughStep 7.4, magnitude 1 and fraction 7.4, so the
        // interval is 10. Range 0.3 with 4 steps gives 0.075 and magnitude 0.01, so the interval
        // is 0.1.
        final double roughStep = range / maxSteps;
        final double magnitude = Math.pow(10, Math.floor(Math.log10(roughStep)));
        final double fraction = roughStep / magnitude;

        final double niceFraction = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (niceFraction * magnitude);
    }

    public static @NotNull Vec3 moveTowards(@NotNull Vec3 current, @NotNull Vec3 target, float speed) {
        // This is a unit direction, scaled by speed below, so each call moves at most speed units.
        Vec3 delta = target.subtract(current).normalize();

        // If we're close enough to snap
        if (current.distanceTo(target) <= speed) {
            // This branch also covers current == target, where delta has no direction. It also
            // keeps the final step from overshooting the target.
            return target;
        }

        return current.add(delta.multiply(speed, speed, speed));
    }

    /**
     * Finds the point on the segment from {@code segmentStart} to {@code segmentEnd} (a line capped at
     * the segment's endpoints) that is closest to {@code point} - projecting onto the segment and
     * clamping the parameter to [0, 1]. A degenerate segment ({@code segmentStart == segmentEnd}) collapses
     * to that single point.
     */
    public static @NotNull Vec3 closestPointOnSegment(@NotNull Vec3 point, @NotNull Vec3 segmentStart, @NotNull Vec3 segmentEnd) {
        final Vec3 offset = segmentEnd.subtract(segmentStart);
        final double lengthSquared = offset.lengthSqr();
        // A squared length below 1e-12 means the endpoints are within 1e-6 of each other, and
        // dividing by it would blow up.
        if (lengthSquared < 1.0E-12D) {
            return segmentStart;
        }

        // t is the projection parameter. For segment (0,0,0)-(10,0,0), point (4,3,0) gives t 0.4
        // and the result (4,0,0). Point (-5,2,0) clamps to t 0, the segment start.
        final double t = point.subtract(segmentStart).dot(offset) / lengthSquared;
        return segmentStart.add(offset.scale(Math.clamp(t, 0.0D, 1.0D)));
    }

    /**
     * Batches average for a list of {@link Vec3} positions.
     *
     * @param positions The positions.
     * @return The resulting position.
     */
    public static @NotNull Vec3 averageVec(@NotNull List<Vec3> positions) {
        double averageX = 0;
        double averageY = 0;
        double averageZ = 0;

        for (final Vec3 position : positions) {
            averageX += position.x;
            averageY += position.y;
            averageZ += position.z;
        }

        // An empty list divides 0 by 0, which yields NaN in every component.
        return new Vec3(averageX / positions.size(), averageY / positions.size(), averageZ / positions.size());
    }

    /**
     * Calculates the average of multiple Vector3f positions.
     *
     * @param positions The Vector3f positions to average.
     * @return The average Vector3f.
     * @throws IllegalArgumentException If no positions are provided.
     */
    public static @NotNull Vector3f averageVector3f(@NotNull Vector3f... positions) {
        float totalX = 0;
        float totalY = 0;
        float totalZ = 0;

        final int numPositions = positions.length;
        if (numPositions == 0) {
            throw new IllegalArgumentException("No positions provided");
        }

        for (final Vector3f position : positions) {
            totalX += position.x;
            totalY += position.y;
            totalZ += position.z;
        }

        return new Vector3f(totalX / numPositions, totalY / numPositions, totalZ / numPositions);
    }

    /**
     * Clamps the individual components (x, y, z) of a Vector3f between a minimum and maximum value.
     *
     * @param vector The Vector3f to clamp.
     * @param min    The minimum value allowed for each component.
     * @param max    The maximum value allowed for each component.
     * @return A new Vector3f with all components clamped between the min and max values.
     */
    public static Vector3f clampVector3f(@NotNull Vector3f vector, float min, float max) {
        // Math.clamp throws IllegalArgumentException when min is greater than max.
        float clampedX = Math.clamp(vector.x, min, max);
        float clampedY = Math.clamp(vector.y, min, max);
        float clampedZ = Math.clamp(vector.z, min, max);

        return new Vector3f(clampedX, clampedY, clampedZ);
    }

    public static Vector3d clampVector3d(@NotNull Vector3d vector, double min, double max) {
        double clampedX = Math.clamp(vector.x, min, max);
        double clampedY = Math.clamp(vector.y, min, max);
        double clampedZ = Math.clamp(vector.z, min, max);

        return new Vector3d(clampedX, clampedY, clampedZ);
    }

    /**
     * Clamps {@code value} to {@code [min, max]} but falls back to {@code min} when {@code value} is
     * non-finite (NaN or +/- infinity). {@link Mth#clamp(float, float, float)} propagates NaN.
     */
    public static float clampFinite(final float value, final float min, final float max) {
        // Both NaN and positive infinity map to min, not max.
        return Float.isFinite(value) ? Mth.clamp(value, min, max) : min;
    }

    /**
     * Returns the value between first and second based on a given partial tick value.
     */
    public static double lerpDouble(double first, double second, float partialTick) {
        // t = 0 returns second and t = 1 returns first.
        return second + (first - second) * partialTick;
    }

    /** Float overload of {@link #lerpDouble}. */
    public static float lerpFloat(float first, float second, float partialTick) {
        return second + (first - second) * partialTick;
    }

    /** Double-argument form of {@link #lerpFloat}, narrowed to float. */
    public static float lerpFloat(double first, double second, double partialTick) {
        return (float) (second + (first - second) * partialTick);
    }

    /**
     * Interpolates between two angles (in degrees) by the shortest path, accounting for the 0/360 wrap.
     *
     * @param current  The angle reached at t = 1, degrees.
     * @param previous The angle at t = 0, degrees.
     * @param t        The interpolation factor.
     * @return The interpolated angle, degrees.
     */
    public static float lerpAngle(float current, float previous, float t) {
        // diff is folded only once, so inputs more than 540 degrees apart are not fully corrected.
        // t = 0 returns previous. Example: current 350, previous 10, t 0.5 turns diff 340 into -20,
        // giving 0. The result is not wrapped and can leave 0-360.
        float diff = current - previous;
        if (diff > 180f) {
            diff -= 360f;
        }
        if (diff < -180f) {
            diff += 360f;
        }

        return previous + t * diff;
    }

    /** Component-wise {@link #lerpDouble} over a {@link Vec3}. */
    public static @NotNull Vec3 lerpVec3(@NotNull Vec3 current, @NotNull Vec3 previous, float t) {
        // Follows lerpDouble's order, so t = 0 yields previous and t = 1 yields current.
        return new Vec3(lerpDouble(current.x, previous.x, t), lerpDouble(current.y, previous.y, t), lerpDouble(current.z, previous.z, t));
    }

    /** Component-wise {@link #lerpFloat} over a {@link Vec2}. */
    public static @NotNull Vec2 lerpVec2(@NotNull Vec2 current, @NotNull Vec2 previous, float t) {
        // Same order as lerpFloat: t = 0 yields previous and t = 1 yields current.
        return new Vec2(lerpFloat(current.x, previous.x, t), lerpFloat(current.y, previous.y, t));
    }

    /** {@link #lerpVec3} between two {@link PositionRotation} positions. */
    public static @NotNull Vec3 lerpPosition(@NotNull PositionRotation current, @NotNull PositionRotation previous, float t) {
        // Same argument order as lerpVec3.
        return lerpVec3(current.position, previous.position, t);
    }

    /** Returns a random float in {@code [min, max)}. */
    public static float randomRange(float min, float max) {
        // nextFloat lies in [0, 1), so max itself is never returned. With min greater than max,
        // the range runs downward from min.
        return ThreadLocalRandom.current().nextFloat() * (max - min) + min;
    }

    /** Returns a signed random value in {@code [-amount, amount]}. */
    public static float randomSymmetric(@NotNull RandomSource random, float amount) {
        // nextFloat in [0, 1) becomes [-1, 1) before scaling. For example, 0.75 with amount 4
        // gives 2, and 0 gives -4.
        return (random.nextFloat() * 2 - 1) * amount;
    }

    /** Jitters a position horizontally (scaled normal noise) and lifts it by one block. */
    public static @NotNull Vec3 jitterPosition(@NotNull RandomSource random, @NotNull Vec3 base, int radius) {
        // radius scales a standard normal, so offsets are not bounded by radius. Roughly two
        // thirds fall within it on each axis.
        return new Vec3(base.x + radius * random.nextGaussian(), base.y + 1, base.z + radius * random.nextGaussian());
    }

    /** Scales the RGB channels of an ARGB color to the given percentage (100 keeps it), keeping alpha. */
    public static int shiftBrightness(int argb, float percent) {
        final float scale = percent / MAX_PERCENT;
        final int r = Mth.clamp((int) ((argb >> 16 & 255) * scale), 0, 255);
        final int g = Mth.clamp((int) ((argb >> 8 & 255) * scale), 0, 255);
        final int b = Mth.clamp((int) ((argb & 255) * scale), 0, 255);
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Linearly interpolates between two packed ARGB colors channel-by-channel. */
    public static int lerpArgb(int a, int b, float t) {
        // The signed >> followed by & 255 discards sign extension, so an alpha above 127 reads
        // correctly.
        int aA = a >> 24 & 255;
        int rA = a >> 16 & 255;
        int gA = a >> 8 & 255;
        int bA = a & 255;

        int aB = b >> 24 & 255;
        int rB = b >> 16 & 255;
        int gB = b >> 8 & 255;
        int bB = b & 255;

        // t is expected in [0, 1]. Outside that range a channel leaves 0-255, and its bits overlap
        // the neighbouring channel in the packed result.
        int finalA = (int) (aA + t * (aB - aA));
        int finalR = (int) (rA + t * (rB - rA));
        int finalG = (int) (gA + t * (gB - gA));
        int finalB = (int) (bA + t * (bB - bA));

        return finalA << 24 | finalR << 16 | finalG << 8 | finalB;
    }

    /**
     * Converts a rotation in degrees, given in Minecraft's x/y rotation order (pitch first, then yaw), to a unit
     * look-direction vector.
     */
    public static @NotNull Vec3 rotationToDirection(float yawDeg, float pitchDeg) {
        // The first argument drives the vertical component: 90 gives (0, -1, 0). With the first
        // argument at 0, a second argument of 0 points along +Z and 90 points along -X.
        final float yaw = yawDeg * DEG_TO_RAD;
        final float pitch = -pitchDeg * DEG_TO_RAD;

        final float cosPitch = Mth.cos(pitch);
        final float sinPitch = Mth.sin(pitch);
        final float cosYaw = Mth.cos(yaw);
        final float sinYaw = Mth.sin(yaw);

        return new Vec3(sinPitch * cosYaw, -sinYaw, cosPitch * cosYaw);
    }

    /** Builds an aim direction from a rotation offset by vertical/horizontal sway (degrees). */
    public static @NotNull Vec3 aimDirection(@NotNull Vec2 rotation, float verticalSwayDeg, float horizontalSwayDeg) {
        final Vec3 forward = rotationToDirection(rotation.x, rotation.y);
        // Near straight up or down, the cross product with UP_VECTOR approaches zero length, so
        // FORWARD_VECTOR is used as the reference axis instead.
        final Vec3 right = forward.cross(Math.abs(forward.y) > 0.9995D ? FORWARD_VECTOR : UP_VECTOR).normalize();
        final Vec3 up = right.cross(forward);

        final float horizontalRad = horizontalSwayDeg * DEG_TO_RAD;
        final float verticalRad = verticalSwayDeg * DEG_TO_RAD;

        // Offsetting a unit forward vector by tan(θ) along a perpendicular unit axis tilts it by
        // exactly θ. 45 degrees gives an offset of 1, and near 90 degrees the offset grows without
        // bound.
        final double horizontalOffset = Mth.sin(horizontalRad) / Mth.cos(horizontalRad);
        final double verticalOffset = Mth.sin(verticalRad) / Mth.cos(verticalRad);

        // Because the up offset is subtracted, a positive verticalSwayDeg tilts the aim against
        // up.
        return forward.add(right.scale(horizontalOffset)).subtract(up.scale(verticalOffset)).normalize();
    }

    /** Horizontal yaw (degrees, 0-360, measured from +X toward +Z) from one point toward another. */
    public static float yawBetween(@NotNull Vec3 from, @NotNull Vec3 to) {
        final Vec3 delta = to.subtract(from);
        // atan2(dz, dx): delta (0,0,1) gives 90, and (0,0,-1) gives -90, which is shifted to 270.
        // A zero delta gives 0.
        float yaw = (float) Math.toDegrees((float) Math.atan2(delta.z, delta.x));
        if (yaw < 0) {
            yaw += 360.0F;
        }

        return yaw;
    }

    /**
     * Linearly interpolates between two float values.
     *
     * <p>
     *     <b>Note:</b> The {@code t} value should generally be between {@code 0} and {@code 1}.
     * </p>
     *
     * @param from The starting value.
     * @param to   The target value.
     * @param t    Interpolation factor (0 returns {@code from}, 1 returns {@code to}).
     * @return The interpolated float.
     */
    public static float lerpTo(float from, float to, float t) {
        return from + (to - from) * t;  // Interpolate using linear interpolation formula.
    }

    /**
     * Linearly interpolates between two double values.
     *
     * <p>
     *     <b>Note:</b> The {@code t} value should generally be between {@code 0} and {@code 1}.
     * </p>
     *
     * @param from The starting value.
     * @param to   The target value.
     * @param t    Interpolation factor (0 returns {@code from}, 1 returns {@code to}).
     * @return The interpolated double.
     */
    public static double lerpScalar(double from, double to, double t) {
        return from + (to - from) * t;  // Interpolate using linear interpolation formula.
    }

    /**
     * Wraps degrees to the range {@code 0-360}. Result is <b>auto-clamped!</b>
     *
     * @param degrees Angle in degrees to wrap.
     * @return The wrapped angle (0-360).
     */
    public static float wrapDegreesPositive(float degrees) {
        degrees = Mth.wrapDegrees(degrees);  // Wrap degrees to the range [-180, 180].
        if (degrees < 0) {  // If the angle is negative, adjust it to the positive range [0, 360].
            degrees += 360.0f;  // Adjust to keep the angle in the positive range.
        }
        return degrees;  // Return the wrapped angle.
    }

    /**
     * Wraps degrees to be between {@code -180.0f} and {@code 180.0f}.
     *
     * @param angle The angle in degrees to wrap.
     * @return The wrapped angle in degrees, between {@code -180.0f} and {@code 180.0f}.
     */
    public static float wrapDegreesSigned(float angle) {
        // Use remainder of 360 to normalize the angle
        final float normalizedAngle = angle % 360.0F;

        // We now want to ensure the angle is in the range [-180, 180]
        if (normalizedAngle > 180.0F) {
            // Java's % keeps the sign of angle, so normalizedAngle lies in (-360, 360). 190 folds
            // to -170 here, -200 folds to 160 below, and 540 stays at 180.
            return normalizedAngle - 360.0F;
        } else if (normalizedAngle < -180.0F) {
            return normalizedAngle + 360.0F;
        }

        return normalizedAngle;
    }

    /**
     * Gets how far {@code from} lies off the direction {@code to} is facing, as a fraction of 180 degrees.
     *
     * @param from The first entity.
     * @param to   The second entity.
     * @return The angle difference, scaled to a 0 to 1 range.
     */
    public static float yawToEntity(@NotNull Entity from, @NotNull Entity to) {
        return angleDifference(from.getX(), from.getZ(), to.getX(), to.getZ(), to.getYRot());
    }

    /**
     * (yaw % 360 + 360) % 360 maps -90 to 270 and 720 to 0. The result is 0 when the yaw equals
     * the shifted bearing and 1 when the two are 180 degrees apart.
     */
    public static float angleDifference(double x1, double z1, double x2, double z2, float yaw) {
        // Normalize the target's yaw angle to the range of 0 to 360 degrees
        float normalizedTargetYaw = (yaw % 360.0F + 360.0F) % 360.0F;

        // Compute the angle between the two positions using atan2 (in radians, converted to degrees)
        final float angleBetween = (float) Math.toDegrees(Math.atan2(z1 - z2, x1 - x2));

        // Normalize the angle to be between 0 and 360 degrees
        final float normalizedAngle = (angleBetween - 90.0F + 360.0F) % 360.0F;

        // Compute the absolute difference between the two normalized angles
        float angleDifference = Math.abs(normalizedTargetYaw - normalizedAngle);

        // Return the shortest angle difference (handle the circular nature of angles)
        // If the difference is greater than 180, subtract it from 360
        if (angleDifference > 180.0F) {  // Shortest angle in a circle
            // Takes the shorter way round: a raw difference of 350 becomes 10.
            angleDifference = 360.0F - angleDifference;
        }

        // Scale the result to a 0 to 1 range
        return angleDifference / 180.0F;
    }

    /**
     * Retrieves the partial tick value from the Minecraft instance.
     *
     * @param minecraft The Minecraft instance.
     * @return The partial tick value for the current game state.
     */
    public static float partialTick(@NotNull Minecraft minecraft) {
        return minecraft.getTimer().getGameTimeDeltaPartialTick(true);
    }

    /**
     * Calculates a fade-out value between 0 and 1, based on a given range.
     * This function returns a value that decreases from 1 to 0 as the `diff`
     * value moves from `min` to `max`.
     *
     * @param min The minimum value of the range.
     * @param max The maximum value of the range.
     * @param diff The current value to check against the range.
     * @return A value between 0 and 1, where 1 means the value is close to `min` and 0 means it is close to `max`.
     */
    public static float fadeOut(float min, float max, float diff) {
        // Checking both bounds first also covers min >= max, so the division below never sees a
        // zero range. Example: min 10, max 30, diff 15 gives 0.75.
        if (diff <= min) {
            return 1f;  // At or below min: full value (1).
        } else if (diff >= max) {
            return 0f;  // At or above max: zero.
        }

        // Linearly interpolate between min and max
        float range = max - min;
        float fadeProgress = (diff - min) / range;
        return 1f - fadeProgress;  // Return the fade-out value as a number between 0 and 1.
    }

    /**
     * Performs a reverse linear interpolation (also called "inverse lerp").
     * Maps a value between the range [min, max] to a normalized value between 0 and 1.
     *
     * <p>
     *     <b>Note:</b> The result is automatically clamped to be within the range [0, 1].
     * </p>
     *
     * @param diff The value to be normalized within the range.
     * @param max The maximum value of the range.
     * @param min The minimum value of the range.
     * @return The normalized value between 0 and 1. If {@code min == max}, returns 1 to avoid division by zero.
     */
    public static float inverseLerp(float diff, float max, float min) {
        // The argument order is value, max, min. Example: diff 15, max 30, min 10 gives 0.25, and
        // values outside the range clamp to 0 or 1.
        if (min == max) {
            return 1f;  // If both min and max are the same, we return 1.
        }
        float range = max - min;
        float normalizedValue = (diff - min) / range;
        return Mth.clamp(normalizedValue, 0f, 1f);  // Make sure the result is between 0 and 1.
    }

    /**
     * Converts a percentage value (0 to 100) into the corresponding Minecraft health points
     * (0 to 20, two per heart).
     *
     * @param percent The percentage (0 to 100) to be converted.
     * @return The health points corresponding to the percentage.
     */
    public static int percentToHearts(float percent) {
        // Map the percent to a 0-20 scale (since each heart represents 2 health points)
        return Math.round((percent / MAX_PERCENT) * 20);  // Max health in Minecraft is 20
    }

    /**
     * Rounds {@code value} to the nearest multiple of {@code step}.
     *
     * @param value The value to be rounded.
     * @param step  The step to round to.
     * @return The value rounded to the nearest step.
     */
    public static float roundToStep(float value, float step) {
        // 7.3 with step 2 gives round(3.65) = 4, so 8. Math.round rounds halves upward, so -2.5
        // steps become -2. A step of 0 gives zero.
        return Math.round(value / step) * step;
    }

    /**
     * Checks whether the horizontal (X/Z) distance between a block's center and a point is within a given range.
     * Only the horizontal distance is compared.
     *
     * @param base   The block position to measure horizontal distance to.
     * @param target The point to measure horizontal distance from.
     * @param range  The maximum allowed horizontal distance between {@code base} and {@code target}.
     * @return Whether {@code target} lies within an infinite vertical cylinder of radius {@code range}
     *         centered on the center of {@code base}.
     */
    public static boolean isWithinHorizontalRange(@NotNull BlockPos base, @NotNull Vec3 target, double range) {
        // The block centre is at +0.5 on x and z; y is ignored.
        final double dx = base.getX() + 0.5D - target.x;
        final double dz = base.getZ() + 0.5D - target.z;

        // Comparing squares avoids a square root. A negative range acts as its absolute value.
        return dx * dx + dz * dz <= range * range;
    }

    /**
     * Picks a uniform scale that fits {@code text} into {@code maxWidth} pixels. This does not wrap the text or
     * do any per-character layout.
     *
     * @param text     the string to measure with {@code font}.
     * @param font     the font used to measure {@code text}'s pixel width.
     * @param scale    the starting uniform scale, which is returned unchanged if {@code text} already fits
     *                 within {@code maxWidth}.
     * @param maxWidth the maximum pixel width allowed once scaled.
     * @param floor    the cap on the fitted scale used when {@code text} does not fit.
     * @return {@code scale} itself when {@code text} already fits, otherwise the scale that makes its unscaled
     *         width fit {@code maxWidth}, never above {@code floor}.
     */
    public static float fitScale(@NotNull String text, @NotNull Font font, float scale, int maxWidth, float floor) {
        final float unscaledWidth = font.width(text);
        // Zero-width text always returns here when maxWidth is non-negative, so the division below
        // does not see a zero width in that case.
        if (unscaledWidth * scale <= maxWidth) {
            return scale;
        }

        // The fitted scale replaces scale rather than multiplying it. For example, width 200 with
        // maxWidth 100 gives min(0.5, floor).
        return Math.min((float) maxWidth / font.width(text), floor);
    }

    /**
     * Builds a {@link Vec3} of the given axis-aligned direction and length. Exhaustive over
     * {@link Direction}.
     */
    public static @NotNull Vec3 directionVector(@NotNull Direction direction, float length) {
        // There is no default branch, so the switch must stay exhaustive over all six Direction
        // constants to compile.
        return switch (direction) {
            case Direction.UP -> new Vec3(0.0D, length, 0.0D);
            case Direction.DOWN -> new Vec3(0.0D, -length, 0.0D);
            case Direction.NORTH -> new Vec3(0.0D, 0.0D, -length);
            case Direction.EAST -> new Vec3(length, 0.0D, 0.0D);
            case Direction.SOUTH -> new Vec3(0.0D, 0.0D, length);
            case Direction.WEST -> new Vec3(-length, 0.0D, 0.0D);
        };
    }
}
