/*
 * Paints the widget bounds in its color as three rectangles that together cover everything except
 * the four corner pixels.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class OutlineWidget extends Widget<OutlineWidget> {

    public OutlineWidget(@NotNull ColorValue color) {
        setColor(color);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        int color = canvas.toPixelColor(getColor());
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();

        // Fills the bounds, leaving out the single corner pixels
        canvas.fillRect(x + 1.0f, y, width - 2.0f, 1.0f, color);
        // The middle band spans the full width at height - 2, and the top and bottom rows are
        // width - 2 wide from x + 1. Bounds under 2 pixels give zero or negative sizes.
        canvas.fillRect(x, y + 1.0f, width, height - 2.0f, color);
        canvas.fillRect(x + 1.0f, y + height - 1.0f, width - 2.0f, 1.0f, color);
    }
}
