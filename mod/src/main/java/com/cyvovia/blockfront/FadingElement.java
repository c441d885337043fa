/*
 * Base for HUD elements that fade out over repeated calls. Each fadeOut or advance call copies
 * alpha into previousAlpha and lowers alpha by 0.05. It then reports whether alpha has reached
 * zero. Subclasses draw by blending the two alpha values with partialTick.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;

public abstract class FadingElement {

    public final float offsetX;
    public final float offsetY;

    public float alpha;
    public float previousAlpha = 1.0F;

    public FadingElement(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.alpha = 1.0F;
    }

    public boolean fadeOut() {
        this.previousAlpha = this.alpha;
        this.alpha -= 0.05F;
        // Starting from 1.0, alpha reaches zero after about twenty calls.
        return this.alpha <= 0.0F;
    }

    public boolean advance() { return this.fadeOut(); }

    public abstract void renderElement(@Nonnull GuiGraphics stack, float partialTick);
}
