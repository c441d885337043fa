/*
 * Holds the colors and dimensions that ScrollBar reads when hit-testing and drawing. Fields are
 * package-private and read directly, and each setter returns the same instance for chaining.
 * create and the two presets each build a new instance, so tuning one never alters another bar's
 * style.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollBarStyle {
    @NotNull ColorValue idleColor = ColorValue.fromTheme(ThemeColor.BORDER);
    @NotNull ColorValue hoverColor = ColorValue.fromTheme(ThemeColor.BORDER_HOVER);
    @NotNull ColorValue activeColor = ColorValue.fromTheme(ThemeColor.TEXT_MUTED);
    @NotNull ColorValue pressedColor = ColorValue.fromTheme(ThemeColor.TEXT_SECONDARY);
    float idleThickness = 2.0F;
    float activeThickness = 3.0F;
    float thumbInset = 1.0F;
    float padding = 1.0F;
    /**
     * Zero, the default, makes the thumb proportional to the content, while a positive value fixes
     * its length, capped to the track.
     */
    float fixedThumbLength;
    float minThumbLength = 8.0F;
    /**
     * Null leaves the track undrawn; setTrack is the only method that gives it a color.
     */
    @Nullable ColorValue trackColor;
    float trackWidth;
    float trackOffset;
    float trackInset;
    /**
     * Width of the strip along the far edge that takes presses and hover. It is independent of the
     * drawn thickness.
     */
    float edgeSize = 6.0F;

    public static @NotNull ScrollBarStyle create() {
        return new ScrollBarStyle();
    }

    public static @NotNull ScrollBarStyle verticalPreset() {
        ColorValue idle = ColorValue.of(436207615);
        ColorValue active = ColorValue.of(2147483647);
        // A fixed 40 px thumb replaces the proportional one. The horizontal preset differs only in
        // a thumbInset of 3 and a trackOffset of 1.
        return new ScrollBarStyle()
                .setColors(idle, idle, active, active)
                .setThickness(6.0F, 6.0F, 4.0F, 4.0F)
                .setFixedThumbLength(40.0F)
                .setTrack(ColorValue.of(2130706432), 10.0F, 2.0F, 2.0F)
                .setEdgeSize(12.0F);
    }

    public static @NotNull ScrollBarStyle horizontalPreset() {
        ColorValue idle = ColorValue.of(436207615);
        ColorValue active = ColorValue.of(2147483647);
        return new ScrollBarStyle()
                .setColors(idle, idle, active, active)
                .setThickness(6.0F, 6.0F, 3.0F, 4.0F)
                .setFixedThumbLength(40.0F)
                .setTrack(ColorValue.of(2130706432), 10.0F, 1.0F, 2.0F)
                .setEdgeSize(12.0F);
    }

    public @NotNull ScrollBarStyle setColors(@NotNull ColorValue idle, @NotNull ColorValue hover, @NotNull ColorValue active, @NotNull ColorValue pressed) {
        this.idleColor = idle;
        this.hoverColor = hover;
        this.activeColor = active;
        this.pressedColor = pressed;
        return this;
    }

    /**
     * This setter bundles padding with the thickness values, so calling it also resets the
     * track-end inset.
     */
    public @NotNull ScrollBarStyle setThickness(float idleThickness, float activeThickness, float thumbInset, float padding) {
        this.idleThickness = idleThickness;
        this.activeThickness = activeThickness;
        this.thumbInset = thumbInset;
        this.padding = padding;
        return this;
    }

    public @NotNull ScrollBarStyle setFixedThumbLength(float length) {
        this.fixedThumbLength = length;
        return this;
    }

    public @NotNull ScrollBarStyle setMinThumbLength(float length) {
        this.minThumbLength = length;
        return this;
    }

    public @NotNull ScrollBarStyle setTrack(@NotNull ColorValue track, float width, float offset, float inset) {
        this.trackColor = track;
        this.trackWidth = width;
        this.trackOffset = offset;
        this.trackInset = inset;
        return this;
    }

    public @NotNull ScrollBarStyle setEdgeSize(float size) {
        this.edgeSize = size;
        return this;
    }
}
