package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * The glint trail a scoped gun leaves behind its bullets: colour, length, lifetime and fade.
 * A scope with no trail length leaves none (see {@link ScopeKind#NONE}).
 */
public class ScopeType {
    public static final Codec<ScopeType> CODEC = ObjectCodecBuilder.of(ScopeType::new, s -> s)
            .field("trailColor", CodecHelper.COLOUR_CODEC, ScopeType::getTrailColor, ScopeType::setTrailColor)
            .field("trailLength", Codec.FLOAT, ScopeType::getTrailLength, ScopeType::setTrailLength)
            .field("trailLifetime", Codec.INT, ScopeType::getTrailLifetime, ScopeType::setTrailLifetime)
            .field("trailFade", Codec.FLOAT, ScopeType::getTrailFade, ScopeType::setTrailFade)
            .build().codec();

    private int trailColor = 0xFFFFFFFF;
    private float trailLength = 0.0F;
    private int trailLifetime = 0;
    private float trailFade = 0.0F;

    /** Whether a bullet fired by the entity shows this scope's trail: a trail exists and there is a shooter. */
    public boolean isViewing(@Nullable Entity entity) {
        return entity != null && this.trailLength > 0.0F && this.trailLifetime > 0;
    }

    public int getTrailColor() {
        return this.trailColor;
    }

    public ScopeType setTrailColor(int trailColor) {
        this.trailColor = trailColor;
        return this;
    }

    public float getTrailLength() {
        return this.trailLength;
    }

    public ScopeType setTrailLength(float trailLength) {
        this.trailLength = trailLength;
        return this;
    }

    public int getTrailLifetime() {
        return this.trailLifetime;
    }

    public ScopeType setTrailLifetime(int trailLifetime) {
        this.trailLifetime = trailLifetime;
        return this;
    }

    public float getTrailFade() {
        return this.trailFade;
    }

    public ScopeType setTrailFade(float trailFade) {
        this.trailFade = trailFade;
        return this;
    }

    // The trail-tracker view the 012 strike tracer reads (TrailTracker there).
    public boolean canTrack(@Nullable Entity entity) {
        return this.isViewing(entity);
    }

    public int getColor() {
        return this.trailColor;
    }

    public int getLifetime() {
        return this.trailLifetime;
    }

    public float getFadeStart() {
        return this.trailFade;
    }

    public int getMinDistance() {
        return Math.round(this.trailLength);
    }
}
