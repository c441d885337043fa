/*
 * A screen effect that draws a flash and a snowflake at a fixed screen point, growing and then
 * shrinking with progress. tickFade raises progress 0.25 per tick to 1 and spends one tick
 * switching to fade-out. It then lowers progress 0.05 per tick and reports done once it is at or
 * below zero. renderOverlay interpolates progress between ticks.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class FlashSnowOverlay implements ScreenEffect {

    private final float posX;
    private final float posY;
    private boolean fadingOut = false;
    private float progress;
    private float previousProgress = 0.0f;

    public FlashSnowOverlay(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void prepare(Minecraft minecraft) { }

    @Override
    public boolean tickFade() {
        this.previousProgress = this.progress;

        if (!this.fadingOut) {
            if (this.progress < 1.0f) {
                this.progress += 0.25f;
            } else {
                this.fadingOut = true;
            }
        } else {
            if (this.progress > 0.0f) {
                this.progress -= 0.05f;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void renderBackgroundLayer(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, float partialTicks) { }

    @Override
    public void renderOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTicks) {
        float d = this.previousProgress + (this.progress - this.previousProgress) * partialTicks;
        int spacing = 15;
        // Swings between -20 and 20 on a sine of render time plus d·100/30, divided by the spacing
        // of 15.
        float offset = 20 * (float) Math.sin((RenderUtil.getRenderTime() + (d * 100) / 30) / spacing);

       // At full progress the flash is 25 by 25 with last argument 0.5 and the snowflake 15 by 15
       // with 1; both scale linearly with d.
       RenderUtil.drawRotatedTexture(graphics, ResourceHelper.location("textures/gui/screenemitter/flash.png"), this.posX, this.posY,
            25 * d,25 * d, offset, d / 2);

       RenderUtil.drawRotatedTexture(graphics, ResourceHelper.location("textures/gui/screenemitter/snowflake.png"), this.posX, this.posY,
            15 * d,15 * d, offset, d);
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return ScreenEffect.Layer.BACKGROUND;
    }
}
