/*
 * Holds the settings for drawing a bullet trail in one mutable object whose every field starts at
 * a set default. Most fields have setters that store the value and return the same instance, so a
 * caller can build a configured object in one chained expression. The texture, lifetime and three
 * widths are set through the five-argument constructor instead. Getters return the stored values
 * directly, except getGlow, which turns the glowing flag into a number.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable trail settings with chainable setters. Unset fields keep the defaults below.
 */
public class TrailSettings {

	/**
	 * These seven defaults apply to every instance, including one built by the five-argument
	 * constructor, which never touches them.
	 */
	private float length = 6.0F;
    private float thickness = 1.0F;
	private float fadeDistance = 16.0F;
    private float alpha = 0.5F;
    private int color = ColorReferences.COLOR_BULLET_TRACER;
    private boolean glowing = false;
	private int layers = 2;

    // The drawing values a Trail reads (texture, lifetime in ticks, widths along the trail ...).
    @NotNull
    private ResourceLocation texture = ModResources.bfLocation("textures/misc/trail/bullet_trail.png");
    private int lifetime = 20;
    private float startWidth = 1.0F;
    private float midWidth = 1.0F;
    private float endWidth = 1.0F;
    private float fadeStart = 0.0F;
    /**
     * maxPoints, minSpacing, fadeNearDistance, fadeFarDistance, partialTick, faceCamera, fadeOut
     * and fadeEnd have no setter, so each instance keeps the initial value written here for its
     * whole life.
     */
    private float fadeEnd = 0.0F;
    private int maxPoints = 1;
    private int minDistance = 0;
    private float minSpacing = 0.0F;
    private float fadeNearDistance = 0.0F;
    private float fadeFarDistance = 0.0F;
    private float partialTick = 0.0F;
    private boolean faceCamera = true;
    private boolean fadeOut = true;

    public TrailSettings() {
    }

    /**
     * Sets only the texture, lifetime and three widths; every other field keeps its initializer,
     * so fadeStart and minDistance stay 0 unless their setters are called afterwards.
     */
    public TrailSettings(@NotNull ResourceLocation texture, int lifetime, float startWidth, float midWidth, float endWidth) {
        this.texture = texture;
        this.lifetime = lifetime;
        this.startWidth = startWidth;
        this.midWidth = midWidth;
        this.endWidth = endWidth;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public float getStartWidth() {
        return this.startWidth;
    }

    public float getMidWidth() {
        return this.midWidth;
    }

    public float getEndWidth() {
        return this.endWidth;
    }

    /** Upward drift of recorded points per tick of age. */
    public float getFadeStart() {
        return this.fadeStart;
    }

    @NotNull
    public TrailSettings setFadeStart(float fadeStart) {
        this.fadeStart = fadeStart;
        return this;
    }

    /** Ticks over which a new point's alpha ramps in (0: none). */
    public float getFadeEnd() {
        return this.fadeEnd;
    }

    public int getMaxPoints() {
        return this.maxPoints;
    }

    /** Smoothing passes over the points. */
    public int getMinDistance() {
        return this.minDistance;
    }

    @NotNull
    public TrailSettings setMinDistance(int minDistance) {
        this.minDistance = minDistance;
        return this;
    }

    public float getMinSpacing() {
        return this.minSpacing;
    }

    public float getFadeNearDistance() {
        return this.fadeNearDistance;
    }

    public float getFadeFarDistance() {
        return this.fadeFarDistance;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    public boolean shouldFaceCamera() {
        return this.faceCamera;
    }

    public boolean shouldFadeOut() {
        return this.fadeOut;
    }

    /**
     * Maps the flag to a float: true gives 1.0 and false gives 0.0, so with the default glowing of
     * false this returns 0.0.
     */
    public float getGlow() {
        return this.glowing ? 1.0F : 0.0F;
    }

    public float getLength() {
        return length;
    }

    @NotNull
    public TrailSettings setLength(float length) {
        this.length = length;
        return this;
    }

    public float getThickness() {
        return thickness;
    }

    @NotNull
    public TrailSettings setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public float getFadeDistance() {
        return this.fadeDistance;
    }

    @NotNull
    public TrailSettings setFadeDistance(float fadeDistance) {
        this.fadeDistance = fadeDistance;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    @NotNull
    public TrailSettings setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public int getColor() {
        return color;
    }

    @NotNull
    public TrailSettings setColor(int color) {
        this.color = color;
        return this;
    }

	public boolean isGlowing() {
		return this.glowing;
	}

	@NotNull
	public TrailSettings setGlowing(boolean glowing) {
		this.glowing = glowing;
		return this;
	}

	public int getLayers() {
		return layers;
	}

	@NotNull
	public TrailSettings setLayers(int layers) {
		this.layers = layers;
		return this;
	}
}
