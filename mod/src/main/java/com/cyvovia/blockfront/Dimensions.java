package com.cyvovia.blockfront;

/**
 * GUI dimension and spacing constants.
 */
public final class Dimensions {

    /**
     * Spacing scale.
     * Use for padding, inset, gap, or margin values.
     */
    public static final float SPACING_1 = 1f;

    /**
     * The spacing scale continues in GUI units, named by value.
     */
    public static final float SPACING_2 = 2f;

    public static final float SPACING_4 = 4f;

    public static final float SPACING_6 = 6f;

    public static final float SPACING_8 = 8f;

    public static final float SPACING_12 = 12f;

    public static final float SPACING_16 = 16f;

    /**
     * Standard border width.
     */
    public static final float BORDER_WIDTH = 1f;
    /**
     * Half the standard border width. At a GUI scale of 2 it spans one screen pixel.
     */
    public static final float BORDER_WIDTH_THIN = 0.5f;
    /**
     * Same value as BORDER_WIDTH, but meant for strokes.
     */
    public static final float STROKE_WIDTH = 1f;
    /**
     * One and a half times STROKE_WIDTH.
     */
    public static final float STROKE_WIDTH_THICK = 1.5f;
    
    // Corner radii
    /**
     * Small radius.
     */
    public static final float RADIUS_8 = 8f;
    /**
     * Medium radius.
     */
    public static final float RADIUS_10 = 10f;
    /**
     * Large radius.
     */
    public static final float RADIUS_12 = 12f;

    // Panel defaults
    /**
     * Default panel padding.
     */
    public static final float PADDING_12 = 12f;

    /**
     * Default panel gap.
     */
    public static final float PADDING_6 = 6f;

    /**
     * Shadow rendering opacity.
     */
    public static final float SHADOW_OPACITY = 0.12f;

    // Overlay opacities
    /**
     * Overlay opacity.
     */
    public static final float OVERLAY_OPACITY = 0.25f;

    /**
     * Dim overlay opacity.
     */
    public static final float DIM_OPACITY = 0.5f;

    /**
     * Holds constants only and is never instantiated.
     */
    private Dimensions() {}
}
