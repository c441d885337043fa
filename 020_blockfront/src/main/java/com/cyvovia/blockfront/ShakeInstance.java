/*
 * Tracks one camera shake. Each tick, advance moves strength toward 1 at the fade-in rate while
 * fewer than getDuration ticks have passed since the last merge, and toward 0 at the fade-out rate
 * after that. It reports completion once that time has passed and strength is at most 0.01. Each
 * frame, applyTo adds a sine wave on each axis, scaled by strength, intensity and boost. Merging a
 * repeat resets the hold timer, keeps the larger intensity and raises boost up to a cap.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ShakeInstance {
    private static final float HALF_PI = (float) (Math.PI / 2);
    private static final float HALF = 0.5F;
    private static final float DEFAULT_MERGE_INCREASE = 0.25F;
    private static final float DEFAULT_MAX_BOOST = 1.5F;
    private static final float REPEAT_THRESHOLD = 4F;
    private static final @NotNull Random RANDOM = new Random();

    private final @NotNull ShakeData shake;

    private float phaseX;
    private float phaseY;
    private float phaseZ;

    private float directionX;
    private float directionY;
    private float directionZ;

    private float strength;
    private float prevStrength;
    private float sinceMerge = 0f;
    private float age = 0f;
    private float intensity = 1f;
    private float boost = 1f;

    private float mergeIncrease = DEFAULT_MERGE_INCREASE;
    private float maxBoost = DEFAULT_MAX_BOOST;

    public ShakeInstance(@NotNull ShakeData shake) {
        this.shake = shake;
        updateDirections();
    }

    public @NotNull ShakeInstance setIntensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    public @NotNull ShakeInstance setMergeParams(float increase, float maxBoost) {
        this.mergeIncrease = increase;
        this.maxBoost = maxBoost;
        return this;
    }

    public @NotNull ShakeInstance setDirection(float x, float y, float z) {
        this.directionX = x;
        this.directionY = y;
        this.directionZ = z;
        updateDirections();
        return this;
    }

    public @NotNull ShakeData getShake() {
        return shake;
    }

    public float getIntensity() {
        return intensity;
    }

    public void merge(@NotNull ShakeInstance other) {
        // Only a repeat arriving at least four ticks after the previous merge restarts the wave
        // time and takes the new direction. Faster repeats just extend and boost the current
        // shake.
        if (sinceMerge >= REPEAT_THRESHOLD) {
            age = 0f;
            directionX = other.directionX;
            directionY = other.directionY;
            directionZ = other.directionZ;
            updateDirections();
        }
        sinceMerge = 0f;
        intensity = Math.max(intensity, other.intensity);
        // With the defaults each merge adds 0.25, so boost goes 1, 1.25, 1.5 and then stays at
        // 1.5.
        boost = Math.min(boost + mergeIncrease, maxBoost);
    }

    private void updateDirections() {
        phaseX = randomizedAngle(directionX);
        phaseY = randomizedAngle(directionY);
        phaseZ = randomizedAngle(directionZ);
    }

    private static float randomizedAngle(float direction) {
        // A nonzero direction fixes the sign of the phase, and a zero component gets a random
        // sign. Jitter lies in [-0.25, 0.25), so the phase magnitude falls between about 1.32 and
        // 1.82 radians.
        float base = direction != 0f ? Math.signum(direction) : (RANDOM.nextBoolean() ? 1f : -1f);
        float jitter = (RANDOM.nextFloat() - HALF) * HALF;
        return base * (HALF_PI + jitter);
    }

    /**
     * @return true when the shake is finished and should be removed
     */
    public boolean advance() {
        prevStrength = strength;
        updateStrength();
        sinceMerge += 1f;
        age += 1f;
        return sinceMerge >= shake.getDuration() && strength <= 0.01f;
    }

    private void updateStrength() {
        if (sinceMerge < shake.getDuration()) {
            strength = Mth.lerp(shake.getFadeInSpeed(), strength, 1f);
        } else {
            // A zero-duration shake never fades in. On its first tick strength jumps to 1, then
            // takes its first fade-out step.
            if (shake.getDuration() == 0 && sinceMerge == 0f) {
                strength = 1f;
            }
            strength = Mth.lerp(shake.getFadeOutSpeed(), strength, 0f);
        }
        strength = Mth.clamp(strength, 0f, 1f);
    }

    public void applyTo(@NotNull Vector3f offset, float pt) {
        float s = Mth.lerp(pt, prevStrength, strength) * intensity * boost;
        if (s <= 0f) return;
        // Age was already incremented in advance, so t runs from age-1 at partial tick 0 to age at
        // partial tick 1. This matches the prevStrength-to-strength span used above.
        float t = age - 1f + pt;
        offset.add((float) Math.sin(t * shake.getFrequencyX() + phaseX) * shake.getAmplitudeX() * s,
                (float) Math.sin(t * shake.getFrequencyY() + phaseY) * shake.getAmplitudeY() * s,
                (float) Math.sin(t * shake.getFrequencyZ() + phaseZ) * shake.getAmplitudeZ() * s);
    }

    public static @NotNull ShakeInstance read(@NotNull FriendlyByteBuf buffer) {
        ShakeData data = ShakeData.read(buffer);
        return new ShakeInstance(data).setIntensity(buffer.readFloat());
    }

    public void write(@NotNull FriendlyByteBuf buffer) {
        shake.write(buffer);
        buffer.writeFloat(intensity);
    }
}
