/*
 * A background-layer screen effect that pops a small rotating shine texture in and out at a fixed
 * point. update raises alpha by 0.25 up to 1, then lowers it by 0.05, and asks for removal once
 * alpha is no longer above 0. Drawing happens in render; renderWithStack is empty.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class ShineEffect implements ScreenEffect {
    private static final ResourceLocation SHINE_TEXTURE = ResourceHelper.textureLocation("textures/gui/screenemitter/shine.png");

    private final float x, y;
    private boolean fading;
    private float alpha;
    private float prevAlpha;

    public ShineEffect(float x, float y) {
        this.fading = false;
        this.prevAlpha = 0;
        this.x = x;
        this.y = y;
    }

    @Override
    public void init(Minecraft minecraftMC) {
    }

    @Override
    public boolean update() {
        this.prevAlpha = this.alpha;

        if (!this.fading) {
            if (this.alpha < 1) {
                this.alpha += 0.25F;
            } else {
                this.fading = true;
            }
        } else {
            if (this.alpha > 0) {
                this.alpha -= 0.05F;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTick) {
        // Alpha is interpolated between the last two updates, so the shine grows smoothly between
        // ticks.
        float interpolatedAlpha = this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;

        float radius = 15f;

        // The angle swings between -20 and 20 with render time. Adding alpha to the time shifts
        // the phase of the swing as the shine fades.
        float spinAngle = 20F * (float) Math.sin((RenderUtil.getTime() + interpolatedAlpha * 100F / 30F) / 15F);

        // Size follows alpha: at full alpha the shine is 15 by 15, and it shrinks to nothing as it
        // fades.
        RenderUtil.drawTexture(graphics, SHINE_TEXTURE, this.x, this.y, radius * interpolatedAlpha, radius * interpolatedAlpha, spinAngle, interpolatedAlpha);
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return ScreenEffect.Layer.BACKGROUND;
    }
}
