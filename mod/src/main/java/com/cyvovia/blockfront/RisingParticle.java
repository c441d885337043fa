/*
 * Draws a small texture that fades in, then out, while rising faster each tick. tick updates alpha
 * and position and returns true once alpha is no longer above zero. render interpolates only the
 * vertical position.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class RisingParticle implements ScreenEffect {
    private final float x;
    private boolean fadingOut = false;
    private double y;
    private double prevY;
    private float velocity = 0.03F;
    private float alpha = 0.0F;

    public RisingParticle(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void onStart(Minecraft mc) {
    }

    @Override
    public boolean tick() {
        this.prevY = this.y;
        if (!this.fadingOut) {
            if (this.alpha < 1.0F) {
                // At 0.02 per tick, fading in and fading out each take about fifty ticks.
                this.alpha += 0.02F;
            } else {
                this.fadingOut = true;
            }
        } else {
            if (!(this.alpha > 0.0F)) {
                return true;
            }

            this.alpha -= 0.02F;
        }

        // Subtracting moves the particle up the screen, and velocity grows by 0.02 every tick,
        // fade-in included, so the climb speeds up: 0.03, 0.05, 0.07 and so on.
        this.y -= (double) this.velocity;
        this.velocity += 0.02F;
        return false;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        float py = MathUtil.interpolateDouble(this.y, this.prevY, partialTick);
        GuiDraw.drawTexture(graphics, PopupTextures.RISING_PARTICLE, this.x, py, 16.0F, 16.0F, 0.0F, this.alpha);
    }

    @Override
    public void renderOverlay(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return Layer.MAIN;
    }
}
