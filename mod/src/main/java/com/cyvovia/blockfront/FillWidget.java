/*
 * Fills the widget bounds with one color. The color can be set as a ColorValue, through a theme
 * color, or left at the base default.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class FillWidget extends Widget<FillWidget> {

    public FillWidget() {
    }

    public FillWidget(@NotNull ColorValue color) {
        setColor(color);
    }

    public FillWidget(@NotNull ThemeColor color) {
        setThemeColor(color);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        canvas.fillRect(getX(), getY(), getWidth(), getHeight(), canvas.toPixelColor(getColor()));
    }
}
