/*
 * Draws a 10-by-10 square placed from 125,125 by the element's offsets. Both its lift and its
 * opacity, capped at 0.3, scale with the blended alpha.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;

public class FadingRectangle extends FadingElement {

    public FadingRectangle(float offsetX, float offsetY) {
        super(offsetX, offsetY);
    }

    @Override
    public void renderElement(@Nonnull GuiGraphics stack, float partialTick) {
        float alpha = VectorUtil.lerpFloat(this.alpha, this.previousAlpha, partialTick);
        float x = 125.0F - this.offsetX;
        // At alpha 1 the square sits 5 units higher. As alpha falls to 0 it slides down to 125 -
        // offsetY.
        float y = 125.0F - this.offsetY - 5.0F * alpha;
        GuiRenderUtil.fillRect(stack.pose(), stack, x, y, 10.0F, 10.0F, -1, 0.3F * alpha);
    }
}
