/*
 * Represents one running camera shake: a sine wave on each axis whose phase, strength and fade are
 * advanced by ticks and sampled at a partial tick. The manager calls tickAndCheckDone once per
 * tick to update fade and age, and applyOffset during rendering to add this shake's contribution
 * to a shared vector. mergeFrom lets a repeated trigger restart the shake's age, raise its
 * intensity and build up a stacking multiplier. Phases are picked at random around a quarter turn,
 * with their sign forced by the direction when one is set. Only the params and intensity travel
 * over the network buffer.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ShakeInstance {

    private static final float HALF_PI = Mth.HALF_PI;
    private static final float RANDOM_SCALE = 0.5f;
    private static final float MIN_BLEND = 0.25f;
    private static final float MAX_BLEND = 1.5f;
    /**
     * Measured in ticks of age; a merge that arrives later than this restarts the oscillation
     * instead of continuing it.
     */
    private static final float FADE_TIME = 4.0f;

    private static final @NotNull Random RANDOM = new Random();

    private final @NotNull ShakeParams params;

    private float age = 0.0f;
    /**
     * Drives the sine time in applyOffset and is only reset by a late merge, while age resets on
     * every merge.
     */
    private float totalAge = 0.0f;

    private float fade;
    private float prevFade;
    private float intensityFactor = 1.0f;

    /**
     * Starts at 1 and rises by offsetResetIncrement with each merge, up to offsetCap.
     */
    private float offsetMultiplier = 1.0f;
    private float offsetResetIncrement = MIN_BLEND;
    private float offsetCap = MAX_BLEND;

    private float phaseX;
    private float phaseY;
    private float phaseZ;

    private float dirX;
    private float dirY;
    private float dirZ;

    public ShakeInstance(@NotNull ShakeParams params) {
        this.params = params;
        // Directions are still zero here, so every phase sign is chosen at random.
        computePhases();
    }

    public @NotNull ShakeInstance setIntensity(float intensity) {
        this.intensityFactor = intensity;
        return this;
    }

    public @NotNull ShakeInstance setStacking(float increment, float cap) {
        this.offsetResetIncrement = increment;
        this.offsetCap = cap;
        return this;
    }

    public @NotNull ShakeInstance setDirection(float x, float y, float z) {
        this.dirX = x;
        this.dirY = y;
        this.dirZ = z;
        // Phases are rebuilt so their signs follow the new direction.
        computePhases();
        return this;
    }

    public @NotNull ShakeParams getParams() {
        return this.params;
    }

    public float getIntensity() {
        return this.intensityFactor;
    }

    public void mergeFrom(@NotNull ShakeInstance other) {
        // An early merge keeps the current wave running so the motion does not jump; a late one
        // restarts time and takes the newer shake's direction.
        if (this.age >= FADE_TIME) {
            this.totalAge = 0.0f;
            this.dirX = other.dirX;
            this.dirY = other.dirY;
            this.dirZ = other.dirZ;
            computePhases();
        }

        this.age = 0.0f;
        this.intensityFactor = Math.max(this.intensityFactor, other.intensityFactor);
        // With the defaults the multiplier goes 1.0, 1.25, 1.5 and then stays at the 1.5 cap.
        this.offsetMultiplier = Math.min(this.offsetMultiplier + this.offsetResetIncrement, this.offsetCap);
    }

    private void computePhases() {
        this.phaseX = randomDirSign(dirX);
        this.phaseY = randomDirSign(dirY);
        this.phaseZ = randomDirSign(dirZ);
    }

    private static float randomDirSign(float dir) {
        float sign = dir != 0 ? Math.signum(dir) : (RANDOM.nextBoolean() ? 1f : -1f);
        // nextFloat is in [0, 1), so the magnitude lies between HALF_PI - 0.25 and HALF_PI + 0.25,
        // and each sine starts near its peak in the chosen sign.
        return sign * (HALF_PI + (RANDOM.nextFloat() - RANDOM_SCALE) * RANDOM_SCALE);
    }

    public boolean tickAndCheckDone() {
        this.prevFade = this.fade;
        updateFade();
        this.age++;
        this.totalAge++;

        // Both parts are needed: the shake stays in the list after its duration until the fade has
        // dropped to 0.01 or below.
        return this.age >= this.params.getDuration() && this.fade <= 0.01f;
    }

    private void updateFade() {
        if (this.age < this.params.getDuration()) {
            this.fade = Mth.lerp(this.params.getFadeInSpeed(), this.fade, 1.0f);
        } else {
            // With a zero duration the fade-in branch never runs, so fade is set to 1 on the first
            // tick to give the shake a visible start before fading out.
            if (this.params.getDuration() == 0 && this.age == 0) {
                this.fade = 1.0f;
            }

            this.fade = Mth.lerp(this.params.getFadeOutSpeed(), this.fade, 0.0f);
        }

        // Keeps fade within 0 to 1 even if a lerp factor outside that range overshoots.
        this.fade = Mth.clamp(this.fade, 0f, 1f);
    }

    public void applyOffset(@NotNull Vector3f target, float partialTick) {
        // Blends the previous and current fade so strength changes smoothly between ticks.
        float fadeFactor = Mth.lerp(partialTick, this.prevFade, this.fade);
        float strength = fadeFactor * this.intensityFactor * this.offsetMultiplier;
        if (strength <= 0f) return;

        // totalAge has already been incremented by the last tick, so subtracting one puts t at the
        // previous tick plus the partial tick, matching prevFade and fade.
        float t = this.totalAge - 1.0f + partialTick;

        target.add(
            (float) Math.sin(this.params.getFrequencyX() * t + this.phaseX) * this.params.getAmplitudeX() * strength,
            (float) Math.sin(this.params.getFrequencyY() * t + this.phaseY) * this.params.getAmplitudeY() * strength,
            (float) Math.sin(this.params.getFrequencyZ() * t + this.phaseZ) * this.params.getAmplitudeZ() * strength
        );
    }

    /**
     * Reads in the same order writeTo writes: params first, then the intensity float.
     */
    public static @NotNull ShakeInstance fromBuffer(@NotNull FriendlyByteBuf buf) {
        ShakeParams params = ShakeParams.read(buf);
        ShakeInstance instance = new ShakeInstance(params);
        instance.setIntensity(buf.readFloat());
        return instance;
    }

    /**
     * Direction, stacking settings and age are not written, so a shake read back starts fresh with
     * random phases.
     */
    public void writeTo(@NotNull FriendlyByteBuf buf) {
        this.params.write(buf);
        buf.writeFloat(this.intensityFactor);
    }
}
