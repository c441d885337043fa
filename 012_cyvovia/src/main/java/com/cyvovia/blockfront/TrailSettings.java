package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable trail settings with chainable setters. Unset fields keep the defaults below.
 */
public class TrailSettings {

	private float length = 6.0F;
    private float thickness = 1.0F;
	private float fadeDistance = 16.0F;
    private float alpha = 0.5F;
    private int color = 0xFFFFF1B5;
    private boolean glowing = false;
	private int layers = 2;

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
