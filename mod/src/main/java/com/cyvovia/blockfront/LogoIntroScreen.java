/*
 * An intro screen that zooms and fades in the logo texture, holds it, fades it out and then opens
 * StudioIntroScreen. tick updates fadeAlpha and zoom and keeps their previous values. render
 * interpolates between the previous and current values using the partial tick.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class LogoIntroScreen extends IntroScreen {
    /**
     * Static and set by onFinish, so after the first finish the tick of every instance stops
     * updating.
     */
    public static boolean skipped = false;

    private int ticks = 0;
    private int phaseTicks = 0;
    private float fadeAlpha;
    private float prevFadeAlpha = 0F;
    private float zoom;
    private float prevZoom = 0.75F;

    public LogoIntroScreen() {
        super(Component.translatable("bf.screen.menu.intro.blockfront"));
    }

    @Override
    public void tick() {
        super.tick();

        if (skipped) return;

        this.prevFadeAlpha = this.fadeAlpha;
        this.prevZoom = this.zoom;

        // Nothing moves for the first 21 ticks; ticks reads 21 on the 22nd tick, which starts the
        // phase.
        if (this.ticks++ > 20) {
            this.phaseTicks++;
            this.zoom = Mth.lerp(0.01F, this.zoom, 0.025F);

            if (this.phaseTicks < 120) {
                this.fadeAlpha = Mth.lerp(0.1F, this.fadeAlpha, 1);
            } else {
                // fadeAlpha shrinks by 10% of itself each tick. Starting from about 1, it takes 29
                // ticks to reach 0.05 or less (0.9^29 ≈ 0.047), after which finish runs.
                if (this.fadeAlpha > 0.05F) {
                    this.fadeAlpha = Mth.lerp(0.1F, this.fadeAlpha, 0);
                } else {
                    this.finish();
                }
            }
        }
    }

    @Override
    SoundInstance getSound() {
        return blockfrontSound;
    }

    @Override
    public void onFinish() {
        skipped = true;

        minecraft.setScreen(new StudioIntroScreen());
    }

    @Override
    public void render(@Nonnull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        float alpha = VectorUtil.lerpFloat(this.fadeAlpha, this.prevFadeAlpha, pPartialTick);

        // The logo keeps its 1872 by 312 shape. With zoom at 0.025 the scale is 0.125, which gives
        // 234 by 39.
        float zoom = 0.1F + VectorUtil.lerpFloat(this.zoom, this.prevZoom, pPartialTick);

        float rectHeight = 312 * zoom;
        float rectWidth = 1872 * zoom;

        GuiRenderUtil.fillRect(pGuiGraphics, 0, 0, this.width, this.height, -16777216);

        RenderUtil.drawTexture(pGuiGraphics, Textures.LOGO, centerX, centerY, rectWidth, rectHeight, 0, alpha);

        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    }
}
