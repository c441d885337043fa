/*
 * Aiming-sight configuration: a scoped flag, adsTime, adsMultiplier, crosshair visibility, a
 * render scale and an optional texture. Every constructor overload delegates to the five-argument
 * one, filling in defaults. The no-argument form passes DEFAULT_SCALE as adsTime and
 * DEFAULT_OFFSET as adsMultiplier. scale is set only through the chained setScale.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class SightProperties {
	/**
	 * Built by the no-argument constructor. scale and texture are public and mutable, so any
	 * change to this instance is seen by everyone using it.
	 */
	public static final SightProperties DEFAULT = new SightProperties();

	public static final float DEFAULT_SCALE = 0.3F;
	public static final float DEFAULT_OFFSET = 0.25F;
	public static final float DEFAULT_SPEED = 0.4F;
	public static final float DEFAULT_SWAY = 0.1F;

	public final boolean scoped;
	public final float adsTime;
	public final float adsMultiplier;
	public final boolean showCrosshair;
	/**
	 * No constructor sets this, so it stays 1.0F until setScale changes it.
	 */
	public float scale = 1.0F;
	@Nullable
	public ResourceLocation texture;

	public SightProperties() {
		this(true, DEFAULT_SCALE, DEFAULT_OFFSET, null, true);
	}

	public SightProperties(float adsTime) {
		this(true, adsTime, DEFAULT_OFFSET, null, true);
	}

	public SightProperties(float adsTime, float adsMultiplier) {
		this(true, adsTime, adsMultiplier, null, true);
	}

	public SightProperties(boolean scoped, float adsTime, float adsMultiplier) {
		this(scoped, adsTime, adsMultiplier, null, true);
	}

	public SightProperties(boolean scoped, float adsTime, float adsMultiplier, boolean showCrosshair) {
		this(scoped, adsTime, adsMultiplier, null, showCrosshair);
	}

	public SightProperties(boolean scoped, String texture, boolean showCrosshair) {
		this(scoped, DEFAULT_SCALE, DEFAULT_OFFSET, texture, showCrosshair);
	}

	public SightProperties(boolean scoped, float adsTime, String texture, boolean showCrosshair) {
		this(scoped, adsTime, DEFAULT_OFFSET, texture, showCrosshair);
	}

	public SightProperties(boolean scoped, float adsTime, float adsMultiplier, String texture, boolean showCrosshair) {
		this.scoped = scoped;
		this.adsTime = adsTime;
		this.adsMultiplier = adsMultiplier;
		this.showCrosshair = showCrosshair;
		// A texture name "x" becomes the mod location textures/misc/sights/x.png, and a null name
		// leaves texture null.
		this.texture = texture != null ? ModResources.bfLocation("textures/misc/sights/" + texture + ".png") : null;
	}

	@NotNull
	public SightProperties setScale(float scale) {
		this.scale = scale;
		return this;
	}

	public enum SightType {
		DEFAULT,
		SCOPE,
	}
}
