/*
 * Short-lived background menu element that draws a flash texture and a bat texture at a fixed
 * point, scaled and faded by a strength value. Each tick raises strength quickly to a peak, then
 * lowers it slowly, and tick reports true once it has faded out. Render blends the previous and
 * current strength by the partial tick, wobbles the drawing a few pixels and rotates it back and
 * forth.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class EmitterFlashEffect implements MenuElement {

    private static final ResourceLocation FLASH_TEXTURE = ModResources.bfLocation("textures/gui/emitter/flash.png");
    private static final ResourceLocation BAT_TEXTURE = ModResources.bfLocation("textures/gui/emitter/bat.png");

    private final float posX;
    private final float posY;
    private boolean reachedPeak = false;
    private float strength;
    private float prevStrength = 0;

    public EmitterFlashEffect(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void init(@NotNull Minecraft minecraft) {
    }

    @Override
    public boolean tick(float tickProgress) {
        // Saved before strength changes so that render can blend between the last two ticks.
        this.prevStrength = this.strength;

        // Fade in quickly, then fade out slowly; returns true once finished
        if (!this.reachedPeak) {
            // From 0 it takes four ticks of 0.25 to reach 1; the next tick only marks the peak,
            // leaving strength at 1.
            if (this.strength < 1f) {
                this.strength += 0.25f;
            } else {
                this.reachedPeak = true;
            }
        } else {
            if (this.strength > 0f) {
                // From 1 it takes about twenty ticks of 0.05 to get down to zero, and the tick
                // after that returns true.
                this.strength -= 0.05f;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void beforeRender(@NotNull Minecraft minecraft, @NotNull GuiGraphics graphics, @NotNull PoseStack poseStack, float deltaTick, float tickProgress) {
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull GuiGraphics graphics, @NotNull PoseStack poseStack, float deltaTick, float tickProgress) {
        // The hash code shifts the phase, so separate instances wobble out of step with each
        // other.
        float time = deltaTick + this.hashCode() / 200f;
        float sin1 = Mth.sin(time / 5f);
        float sin2 = Mth.sin(time / 8f);
        float sin3 = Mth.sin(time / 10f);
        // Each offset is a product of two sines, so it stays within -1 to 1 and moves at most 3
        // pixels after scaling.
        float offsetX = sin1 * sin2;
        float offsetY = sin1 * sin3;

        // The pose is pushed here and popped after drawing, so the wobble translation does not
        // carry over to later drawing.
        poseStack.pushPose();
        poseStack.translate(3 * offsetX, 3 * offsetY, 0);

        // For example, with prevStrength 0.25, strength 0.5 and tickProgress 0.5 this gives 0.375.
        float strength = this.prevStrength + (this.strength - this.prevStrength) * tickProgress;
        int frame = 15;
        float ro = 20 * Mth.sin((deltaTick + strength * 100 / 30f) / 15f);
        // The flash is drawn larger than the bat (25 against 15 per unit of strength) and gets
        // half the strength as its final argument.
        RenderUtils.blitRotated(poseStack, graphics, FLASH_TEXTURE, this.posX, this.posY, 25 * strength, 25 * strength, ro, strength / 2f);
        RenderUtils.blitRotated(poseStack, graphics, BAT_TEXTURE, this.posX, this.posY, 15 * strength, 15 * strength, ro, strength);
        poseStack.popPose();
    }

    @Override
    public @NotNull RenderLayer getRenderLayer() {
        return RenderLayer.BACKGROUND;
    }
}
