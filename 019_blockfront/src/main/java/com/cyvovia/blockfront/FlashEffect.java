/*
 * A background-layer screen effect that plays a sound when initialised, then flashes a texture in
 * and out while drifting toward the top-left. update raises alpha by 0.25 up to 1, switches to
 * fading, then lowers alpha by 0.05 and asks for removal once alpha is no longer above 0.
 * renderWithStack interpolates alpha between the last two updates and draws; render draws nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

public final class FlashEffect implements ScreenEffect {
    private static final ResourceLocation FLASH_TEXTURE = ResourceHelper.textureLocation("textures/gui/screenemitter/flash.png");

    private boolean fading;
    private float alpha;
    private float prevAlpha;

    private float x, y;

    public FlashEffect(float x, float y) {
        this.fading = false;
        this.prevAlpha = 0;
        this.x = x;
        this.y = y;
    }

    @Override
    public void init(Minecraft minecraftMC) {
        // The second argument is a random factor between 1.0 and 1.2, so repeated flashes vary.
        minecraftMC.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.GUI_EMITTER_FLASH.get(), (float) (1 + (0.2F * Math.random()))));
    }

    @Override
    public boolean update() {
        this.prevAlpha = this.alpha;

        if (!this.fading) {
            // Four rising updates take alpha through 0.25, 0.5 and 0.75 to 1. The next update only
            // sets fading, and about twenty more bring alpha back to 0.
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

        this.x -= 0.1F;
        this.y -= 0.1F;
        return false;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        float interpolateFlash = this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;

        float radius = 180F;

        // The outer texture grows with alpha, for example 180 * 0.5 = 90 at half fade. The second
        // draw keeps a fixed size of 45 at the same alpha.
        RenderUtil.drawTexture(graphics, FLASH_TEXTURE, this.x, this.y, radius * interpolateFlash, radius * interpolateFlash, 0, interpolateFlash);

        RenderUtil.drawTexture(graphics, FLASH_TEXTURE, this.x, this.y, 45, 45, 0, interpolateFlash);
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return ScreenEffect.Layer.BACKGROUND;
    }
}
