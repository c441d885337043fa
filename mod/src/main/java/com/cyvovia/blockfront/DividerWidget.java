/*
 * Draws two 1-wide lines between opposite corners of the widget bounds, forming an X in the widget
 * color.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class DividerWidget extends Widget<DividerWidget> {

    private static final float LINE_WIDTH = 1.0f;

    public DividerWidget(@NotNull ColorValue color) {
        setColor(color);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        int color = canvas.toPixelColor(getColor());
        float left = getX();
        float top = getY();
        float right = getRight();
        float bottom = getBottom();
        canvas.drawLine(left, top, right, bottom, LINE_WIDTH, color);
        // The second line runs top-right to bottom-left, crossing the first at the center.
        canvas.drawLine(right, top, left, bottom, LINE_WIDTH, color);
    }
}
