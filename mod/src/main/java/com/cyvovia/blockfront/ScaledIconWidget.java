/*
 * Fills the widget bounds with its color through UiCanvas.fillScaledRect. It passes a scale factor
 * that defaults to 1 and is changed by setScale.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class ScaledIconWidget extends Widget<ScaledIconWidget> {

    private float scale = 1.0f;

    public ScaledIconWidget() {
    }

    public ScaledIconWidget(@NotNull ColorValue color) {
        setColor(color);
    }

    public @NotNull ScaledIconWidget setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // How the scale changes the rectangle is decided by fillScaledRect.
        canvas.fillScaledRect(getX(), getY(), getWidth(), getHeight(), this.scale, canvas.toPixelColor(getColor()));
    }
}
