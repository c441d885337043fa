/*
 * Describes a flashlight's light as mutable settings with defaults, plus a Codec that reads and
 * writes them. CODEC is built with FlashLight::new as its factory and pairs seven keys, each with
 * a getter and a matching setter. Because of this, serialized values pass through the same
 * accessors that game code uses. Every setter returns this, so presets and callers can chain
 * several changes on one object.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.NotNull;

public class FlashLight {

    @NotNull
    public static final Codec<FlashLight> CODEC = ObjectCodecBuilder.of(
            FlashLight::new, f -> f)
            .field("primaryRadius", Codec.FLOAT, FlashLight::getPrimaryRadius, FlashLight::setPrimaryRadius)
            .field("primaryBrightness", Codec.FLOAT, FlashLight::getPrimaryBrightness, FlashLight::setPrimaryBrightness)
            .field("surroundingRadius", Codec.FLOAT, FlashLight::getSurroundingRadius, FlashLight::setSurroundingRadius)
            .field("surroundingBrightness", Codec.FLOAT, FlashLight::getSurroundingBrightness, FlashLight::setSurroundingBrightness)
            .field("color", CodecHelper.COLOUR_CODEC, FlashLight::getColor, FlashLight::setColor)
            .field("rateLimited", Codec.BOOL, FlashLight::isRateLimited, FlashLight::setRateLimited)
            .field("rateLimitResetTicks", Codec.INT, FlashLight::getRateLimitResetTicks, FlashLight::setRateLimitResetTicks)
            .build().codec();

    /**
     * Two light areas are kept: a primary one with radius 6 and full brightness 1, and a
     * surrounding one with radius 16 at half brightness 0.5. All four are plain floats, and the
     * setters do no range checks.
     */
    private float primaryRadius = 6f;
    private float primaryBrightness = 1f;
    private float surroundingRadius = 16f;
    private float surroundingBrightness = 0.5f;
    /**
     * Colour is stored as one packed int, but it is serialized through CodecHelper.COLOUR_CODEC
     * rather than Codec.INT.
     */
    private int color = 0xFFFFF1B5;
    /**
     * Rate limiting is off by default. rateLimitResetTicks keeps its value of 2 whether or not the
     * flag is set, and FlashLightPresets.RATE_LIMITED only flips the flag.
     */
    private boolean rateLimited = false;
    private int rateLimitResetTicks = 2;

    public float getPrimaryRadius() {
        return this.primaryRadius;
    }

    @NotNull
    public FlashLight setPrimaryRadius(float primaryRadius) {
        this.primaryRadius = primaryRadius;
        return this;
    }

    public float getPrimaryBrightness() {
        return this.primaryBrightness;
    }

    @NotNull
    public FlashLight setPrimaryBrightness(float primaryBrightness) {
        this.primaryBrightness = primaryBrightness;
        return this;
    }

    public float getSurroundingRadius() {
        return this.surroundingRadius;
    }

    @NotNull
    public FlashLight setSurroundingRadius(float surroundingRadius) {
        this.surroundingRadius = surroundingRadius;
        return this;
    }

    public float getSurroundingBrightness() {
        return this.surroundingBrightness;
    }

    @NotNull
    public FlashLight setSurroundingBrightness(float surroundingBrightness) {
        this.surroundingBrightness = surroundingBrightness;
        return this;
    }

    public int getColor() {
        return this.color;
    }

    @NotNull
    public FlashLight setColor(int color) {
        this.color = color;
        return this;
    }

    public boolean isRateLimited() {
        return this.rateLimited;
    }

    @NotNull
    public FlashLight setRateLimited(boolean rateLimited) {
        this.rateLimited = rateLimited;
        return this;
    }

    public int getRateLimitResetTicks() {
        return this.rateLimitResetTicks;
    }

    @NotNull
    public FlashLight setRateLimitResetTicks(int rateLimitResetTicks) {
        this.rateLimitResetTicks = rateLimitResetTicks;
        return this;
    }
}
