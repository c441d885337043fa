/*
 * Full-screen colour flash: alpha steps up to peakThreshold by fadeInSpeed per tick, then back
 * down to 0 by fadeOutSpeed per tick, and tick returns true once it is back at 0 so the player
 * drops it. getAlpha is not overridden, so the flash never hides the skip hint.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlashEffect extends CinematicOverlay {
    private final int color;
    private final float fadeInSpeed;
    private final float fadeOutSpeed;
    private final float peakThreshold;
    private boolean reachedPeak;
    private float alpha;
    private float prevAlpha;

    public FlashEffect(int color, float fadeInSpeed, float fadeOutSpeed, float peakThreshold) {
        this.reachedPeak = false;
        this.alpha = 0.0F;
        this.prevAlpha = 0.0F;
        this.color = color;
        this.fadeInSpeed = fadeInSpeed;
        this.fadeOutSpeed = fadeOutSpeed;
        this.peakThreshold = peakThreshold;
    }

    @Override
    public boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        this.prevAlpha = this.alpha;
        if (this.reachedPeak) {
            this.alpha = PositionHelper.stepTowards(this.alpha, 0.0F, this.fadeOutSpeed);
        } else {
            this.alpha = PositionHelper.stepTowards(this.alpha, this.peakThreshold, this.fadeInSpeed);
            // The peak is recorded on the tick alpha reaches the threshold; fading out starts on
            // the tick after.
            if (this.alpha >= this.peakThreshold) {
                this.reachedPeak = true;
            }
        }

        // Stays false during the rise, even at alpha 0, because reachedPeak is still false.
        return this.reachedPeak && this.alpha <= 0.0F;
    }

    @Override
    public void render(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
        float interpolatedAlpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
        GuiRenderUtil.fillRect(graphics, 0, 0, width, height, this.color, interpolatedAlpha);
    }
}
