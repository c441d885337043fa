/*
 * A screen effect that grows a flash image with a bat image over it at a fixed point, then shrinks
 * it away, drawn on the background layer. update steps a progress value up quickly and down
 * slowly, and returns true once it has shrunk to zero. render blends progress by tickDelta and
 * uses it for both size and alpha, adding a small wobble offset and a swinging rotation from sines
 * of time. init and renderWithStack do nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class FlashBatParticle implements ScreenEffect {
    private static final ResourceLocation flashTexture = ResourceHelper.location("textures/gui/screenemitter/flash.png");
    private static final ResourceLocation batTexture = ResourceHelper.location("textures/gui/screenemitter/bat.png");
    private final float posX;
    private final float posY;

    private boolean fadingOut = false;
    /**
     * Starts at 0 as the field default. It rises in 0.25 steps to exactly 1.0 after four updates,
     * then falls in 0.05 steps.
     */
    private float progress;
    private float prevProgress = 0.0f;

    public FlashBatParticle(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void init(Minecraft minecraft) {

    }

    @Override
    public boolean update() {
        this.prevProgress = this.progress;
        if (!this.fadingOut) {
            if (this.progress < 1.0f) {
                this.progress += 0.25f;
            } else {
                // The update that flips to fading leaves progress at 1, so progress and
                // prevProgress match for one frame and the size holds briefly.
                this.fadingOut = true;
            }
        } else if (this.progress > 0.0f) {
            // Falls from 1 over about twenty updates; with float rounding, the last step may land
            // slightly below 0, and the next update then reports the particle finished.
            this.progress -= 0.05f;
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, float tickDelta) {

    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float tickDelta) {
        float time = RenderUtil.getTime();
        // The instance hashCode shifts the wobble phase so several particles do not move in step.
        float ticks = time + (this.hashCode() / 200f);
        float sin1 = (float) Math.sin(ticks / 5f);
        float cos1 = (float) Math.sin(ticks / 8f);
        float sin2 = (float) Math.sin(ticks / 10f);

        float offX = sin1 * cos1;
        float offY = sin1 * sin2;

        PoseStack stack = graphics.m_280168_();

        stack.m_85836_();
        // offX and offY are products of two sines, so each axis moves by at most 3 units.
        stack.m_252880_(3f * offX, 3f * offY, 0f);

        float progress = this.prevProgress + (this.progress - this.prevProgress) * tickDelta;

        int wobble = 15;
        // The rotation swings within ±20 and shifts its phase as progress changes.
        float rotation = 20f * (float) Math.sin((time + ((progress * 100) / 30f)) / 15f);

        // render the flash graphic.
        float flashSize = 25f;
        // The flash is 25 units at full progress with half the progress as alpha; the bat drawn
        // after it is 15 units at full alpha, so it sits on top.
        RenderUtil.drawTexture(graphics, flashTexture, this.posX, this.posY, flashSize * progress, flashSize * progress, rotation, progress / 2f);

        // render the bat graphic.
        float batSize = 15f;
        RenderUtil.drawTexture(graphics, batTexture, this.posX, this.posY, batSize * progress, batSize * progress, rotation, progress);

        stack.m_85849_();
    }

    @Override
    public Layer getLayer() {
        return Layer.BACKGROUND;
    }
}
