/*
 * A main-layer screen effect that rises from its start point with growing speed while fading in
 * and out. Each update raises alpha by 0.02 up to 1, which takes about fifty updates. It then
 * lowers alpha by the same step until it is no longer above 0, at which point update asks for
 * removal.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class FloatingIcon implements ScreenEffect {
    private final float x;
    private boolean fading;
    private double y;
    private double prevY;
    private float speed;
    private float alpha;

    public FloatingIcon(float x, float y) {
        this.fading = false;
        this.speed = 0.03F;
        this.alpha = 0;
        this.x = x;
        this.y = y;
    }

    @Override
    public void init(Minecraft minecraftMC) {
    }

    @Override
    public boolean update() {
        this.prevY = this.y;

        if (!this.fading) {
            if (this.alpha < 1) {
                this.alpha += 0.02F;
            } else {
                this.fading = true;
            }
        } else {
            if (this.alpha > 0) {
                this.alpha -= 0.02F;
            } else {
                return true;
            }
        }

        // Speed starts at 0.03 and grows by 0.02 per update, so y falls by 0.03, 0.05, 0.07 and so
        // on. After 100 updates the icon has moved about 102 units.
        this.y -= this.speed;
        this.speed += 0.02F;
        return false;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        // Only y is interpolated; alpha is drawn as of the last update.
        float interpolatedY = VectorUtil.lerpFloat(this.y, prevY, partialTick);

        float size = 16F;

        RenderUtil.drawTexture(graphics, TextureConstants.FLOATING_ICON, this.x, interpolatedY, size, size, 0, this.alpha);
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return ScreenEffect.Layer.MAIN;
    }
}
