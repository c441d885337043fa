/*
 * Full-screen colour fill whose alpha rises, holds at 1 and falls, after which the effect removes
 * itself from the player's list. elapsed grows 0.05 per tick, so the three durations count in
 * units of 20 ticks: fade-in 1, hold 2 and fade-out 1 take 80 ticks in all. render and getAlpha
 * blend alpha with prevAlpha by partialTick, so the fill also counts toward hiding the skip hint.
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

public class FadeEffect extends CinematicOverlay {
    private final float fadeInTicks;
    private final float fadeOutTicks;
    private final float holdTicks;
    private final float totalTicks;
    private int color;
    private float alpha;
    private float prevAlpha;
    private float elapsed;
    private boolean finished;

    public FadeEffect(float fadeInTicks, float fadeOutTicks, float holdTicks) {
        this.elapsed = 0.0F;
        this.finished = false;
        this.prevAlpha = 0.0F;
        this.color = 0;
        this.fadeInTicks = fadeInTicks;
        this.fadeOutTicks = fadeOutTicks;
        this.holdTicks = holdTicks;
        // Sum of the three phases; elapsed past it ends the effect.
        this.totalTicks = fadeInTicks + holdTicks + fadeOutTicks;
    }

    @Override
    public boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        this.prevAlpha = this.alpha;
        // A finished effect keeps returning true on later ticks.
        if (this.finished) {
            return true;
        } else {
            this.elapsed += 0.05F;
            if (this.elapsed <= this.fadeInTicks) {
                this.alpha = this.elapsed / this.fadeInTicks;
            } else if (this.elapsed <= this.fadeInTicks + this.holdTicks) {
                this.alpha = 1.0F;
            } else if (this.elapsed <= this.totalTicks) {
                float fadeOutElapsed = this.elapsed - (this.fadeInTicks + this.holdTicks);
                // With fade-out 1 and 0.25 elapsed into it, alpha is 0.75.
                this.alpha = 1.0F - fadeOutElapsed / this.fadeOutTicks;
            } else {
                // Alpha drops to 0 on the finishing tick while prevAlpha keeps the last value, and
                // the overlay is removed this tick.
                this.alpha = 0.0F;
                this.finished = true;
                return true;
            }

            // Clamps into 0..1, covering rounding past a phase edge.
            this.alpha = Math.max(0.0F, Math.min(1.0F, this.alpha));
            return false;
        }
    }

    @Override
    public void render(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
        float interpolatedAlpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
        GuiRenderUtil.fillRect(graphics, 0, 0, width, height, this.color, interpolatedAlpha);
    }

    @Override
    public float getAlpha(float partialTick) {
        return PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
    }

    @NotNull
    public FadeEffect setColor(int color) {
        this.color = color;
        return this;
    }

    public float getCurrentAlpha() {
        return this.alpha;
    }

    public float getInterpolatedAlpha(float partialTick) {
        // Linear blend written out: prevAlpha 0.2, alpha 0.4 and partialTick 0.5 give 0.3.
        return this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;
    }

    public float getProgress() {
        // Fraction of the total played, capped at 1.
        return Math.min(1.0F, this.elapsed / this.totalTicks);
    }
}
