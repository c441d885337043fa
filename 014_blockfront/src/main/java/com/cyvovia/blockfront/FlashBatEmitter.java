/*
 * Draws a flash glow with a bat image on top at a fixed point, fading in quickly and then out
 * slowly. tick drives the alpha curve and returns true when the effect has faded. renderOverlay
 * blends prevAlpha and alpha by partialTick, and render draws nothing, so the image only appears
 * in the overlay pass.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class FlashBatEmitter implements ScreenEffect {
    private static final ResourceLocation flashTexture = ResourceUtil.location("textures/gui/screenemitter/flash.png");
    private static final ResourceLocation batTexture = ResourceUtil.location("textures/gui/screenemitter/bat.png");
    private final float x;
    private final float y;
    private boolean fadingOut = false;
    private float alpha;
    private float prevAlpha = 0.0F;

    public FlashBatEmitter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void onStart(Minecraft mc) {
    }

    @Override
    public boolean tick() {
        this.prevAlpha = this.alpha;
        if (!this.fadingOut) {
            if (this.alpha < 1.0F) {
                // From zero this takes four ticks to reach 1.0 (0.25, 0.5, 0.75, 1.0); the tick
                // after that only switches to fading out.
                this.alpha += 0.25F;
            } else {
                this.fadingOut = true;
            }
        } else {
            if (!(this.alpha > 0.0F)) {
                return true;
            }

            // This takes about twenty ticks from 1.0, and float rounding may leave a small
            // remainder, which the check above catches on the following tick.
            this.alpha -= 0.05F;
        }

        return false;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
    }

    @Override
    public void renderOverlay(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTick) {
        float tick = GuiDraw.getRenderTime();
        // The hash shifts the wave phase for each instance, so several emitters do not sway in
        // step.
        float sinTime = tick + (float) this.hashCode() / 200.0F;
        float sinTick5 = (float) Math.sin(sinTime / 5.0F);
        float sinTick8 = (float) Math.sin(sinTime / 8.0F);
        float sinTick10 = (float) Math.sin(sinTime / 10.0F);

        // Calculate our offset values.
        float offsetX = sinTick5 * sinTick8;
        // Each offset is a product of two sines, so it stays within -1 to 1, and the translate
        // below moves at most 3 units each way.
        float offsetY = sinTick5 * sinTick10;

        // Get the pose stack.
        PoseStack poseStack = graphics.pose();

        // Push a new pose.
        poseStack.pushPose();

        // Translate.
        poseStack.translate(3.0F * offsetX, 3.0F * offsetY, 0.0F);

        // Get the alpha value.
        float alphaValue = this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;

        float rotationSpeed = 15.0F;
        float maxRotation = 20.0F;

        // Calculate the rotation.
        float rotation = maxRotation * (float) Math.sin((tick + alphaValue * 100.0F / 30.0F) / rotationSpeed);

        // Draw our textures.
        GuiDraw.drawTexture(graphics, flashTexture, this.x, this.y, 25.0F * alphaValue, 25.0F * alphaValue, rotation, alphaValue / 2.0F);
        // The bat is drawn smaller than the flash (15 against 25 times alpha) and at full alpha
        // rather than half, so it sits inside the glow.
        GuiDraw.drawTexture(graphics, batTexture, this.x, this.y, 15.0F * alphaValue, 15.0F * alphaValue, rotation, alphaValue);

        // Pop the pose.
        poseStack.popPose();
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return Layer.BACKGROUND;
    }
}
