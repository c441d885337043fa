/*
 * Fills the widget bounds with a two-color gradient from the widget color to a separate end color.
 * The gradient is vertical unless horizontal() was called.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class GradientWidget extends Widget<GradientWidget> {

    private @NotNull ColorValue endColor;

    private boolean horizontal;

    public GradientWidget(@NotNull ColorValue startColor, @NotNull ColorValue endColor) {
        setColor(startColor);
        // The start color lives in the base widget color; only the end color is stored here.
        this.endColor = endColor;
    }

    public @NotNull GradientWidget setEndColor(@NotNull ColorValue endColor) {
        this.endColor = endColor;
        return this;
    }

    /**
     * Same effect as setEndColor.
     */
    public @NotNull GradientWidget withEndColor(@NotNull ColorValue endColor) {
        this.endColor = endColor;
        return this;
    }

    /**
     * One-way switch; nothing here sets horizontal back to false.
     */
    public @NotNull GradientWidget horizontal() {
        this.horizontal = true;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        int startColor = canvas.toPixelColor(getColor());
        int endColor = canvas.toPixelColor(this.endColor);
        // horizontal() switches to the horizontal fill. Otherwise fillGradient is used, with the
        // direction left to UiCanvas.
        if (this.horizontal) {
            canvas.fillGradientHorizontal(getX(), getY(), getWidth(), getHeight(), startColor, endColor);
        } else {
            // Without horizontal(), the gradient is drawn by fillGradientVertical.
            canvas.fillGradientVertical(getX(), getY(), getWidth(), getHeight(), startColor, endColor);
        }
    }
}
