/*
 * Describes a weapon sight: whether it is enabled, a zoom start and end value, whether blur is
 * used, and optional overlay textures. Every constructor funnels into the five-argument one,
 * filling omitted zoom values with DEFAULT_OFFSET_LOW and DEFAULT_OFFSET_MID, and a texture name
 * becomes two locations under textures/misc/sights/, a base image and a _blur one.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

public class Sight {

    /**
     * Built by the no-argument constructor: enabled, zoomStart 0.3, zoomEnd 0.2, blur on, no
     * textures.
     */
    public static final Sight DEFAULT = new Sight();

    public static final float DEFAULT_OFFSET_LOW = 0.3F;
    public static final float DEFAULT_OFFSET_MID = 0.2F;
    public static final float DEFAULT_OFFSET_HIGH = 0.4F;
    public static final float DEFAULT_OFFSET_MIN = 0.1F;

    public final boolean enabled;
    public final float zoomStart;
    public final float zoomEnd;
    public final boolean blurEnabled;
    /**
     * Null when the constructor got no texture name; otherwise set from that name.
     */
    public ResourceLocation texture;
    public ResourceLocation blurTexture;

    public Sight() {
        this(true, DEFAULT_OFFSET_LOW, DEFAULT_OFFSET_MID, null, true);
    }

    public Sight(float zoomStart) {
        this(true, zoomStart, DEFAULT_OFFSET_MID, null, true);
    }

    public Sight(float zoomStart, float zoomEnd) {
        this(true, zoomStart, zoomEnd, null, true);
    }

    public Sight(boolean enabled, float zoomStart, float zoomEnd) {
        this(enabled, zoomStart, zoomEnd, null, true);
    }

    public Sight(boolean enabled, float zoomStart, float zoomEnd, boolean blurEnabled) {
        this(enabled, zoomStart, zoomEnd, null, blurEnabled);
    }

    public Sight(boolean enabled, String texture, boolean blurEnabled) {
        this(enabled, DEFAULT_OFFSET_LOW, DEFAULT_OFFSET_MID, texture, blurEnabled);
    }

    public Sight(boolean enabled, float zoomStart, String texture, boolean blurEnabled) {
        this(enabled, zoomStart, DEFAULT_OFFSET_MID, texture, blurEnabled);
    }

    public Sight(boolean enabled, float zoomStart, float zoomEnd, String texture, boolean blurEnabled) {
        this.enabled = enabled;
        this.zoomStart = zoomStart;
        this.zoomEnd = zoomEnd;
        this.blurEnabled = blurEnabled;

        // For the name red_dot, this gives textures/misc/sights/red_dot.png and red_dot_blur.png;
        // blurTexture is set even when blurEnabled is false.
        this.texture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + ".png") : null;
        this.blurTexture = texture != null ? ResourceLocations.bfLocation("textures/misc/sights/" + texture + "_blur.png") : null;
    }

    public enum SightType {
        DEFAULT,
        SCOPE
    }
}
