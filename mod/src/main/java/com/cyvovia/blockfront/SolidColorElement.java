/*
 * Widget that fills a square of its width with its colour, converted to a pixel colour by the
 * canvas.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class SolidColorElement extends Widget<SolidColorElement> {

    public SolidColorElement(@NotNull ColorValue color) {
        this.setColor(color);
        // Height follows width, and render uses the rounded width for both sides, so the fill is
        // always square.
        this.setHeight(Insets.ofWidth(1.0F));
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // Unlike the head element, the position is not snapped to pixels; only the width is
        // rounded.
        float x = this.getX();
        float y = this.getY();
        int w = Math.round(this.getWidth());
        GuiRenderUtil.fillRect(
                canvas.getPoseStack(),
                canvas.getGuiGraphics(),
                x, y, w, w,
                canvas.toPixelColor(this.getColor())
        );
    }
}
