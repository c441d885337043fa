/*
 * Shows a bootcamp title card that fades in, holds, then fades out. tick moves through three
 * phases in a fixed order: fadeIn decays to zero, then holdTicks counts down, then fadeOut falls.
 * render blends each fade value with the copy saved on the previous tick, using the partial tick.
 * It uses the blended values for the text's alpha and a downward slide, and for two full-screen
 * fills drawn below and above the text.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class BootcampTitleOverlay extends HudOverlay {
    private float fadeIn = 1.0f;
    private float prevFadeIn = 1.0f;
    private float fadeOut = 1.0f;
    private float prevFadeOut = 1.0f;
    private int holdTicks = 40;

    public BootcampTitleOverlay(@NotNull MatchState<?, ?, ?> matchState, @NotNull MatchInfo<?, ?> matchInfo) {
        super(matchState, matchInfo);
    }

    @Override
    public boolean tick(@NotNull Minecraft minecraft, @NotNull TickContext context) {
        // Save the old values before any change, so render can blend between the last two ticks.
        this.prevFadeIn = this.fadeIn;
        this.prevFadeOut = this.fadeOut;
        if (this.fadeIn > 0f) {
            // Lerp toward 0 with delta 0.1 multiplies fadeIn by 0.9 each tick; from 1.0 it first
            // drops below 0.01 on tick 44 (0.9^44 ≈ 0.0097). Geometric decay never reaches zero,
            // so the snap below is what lets the hold and fade-out branches run.
            this.fadeIn = Mth.lerp(0.1f, this.fadeIn, 0f);
            if (this.fadeIn <= 0.01f) {
                this.fadeIn = 0.0f;
            }
        } else if (this.holdTicks > 0) {
            --this.holdTicks;
        } else if (this.fadeOut > 0f) {
            this.fadeOut = MathUtil.moveTowards(this.fadeOut, 0f, 0.03f);
        }
        // The overlay stays active until fadeOut reaches exactly zero.
        return this.fadeOut > 0f;
    }

    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float scaledWidth, float partial) {
        int x = width / 2;
        int y = height / 2;
        final float fi = MathUtil.interpolate(this.fadeIn, this.prevFadeIn, partial);
        final float fo = MathUtil.interpolate(this.fadeOut, this.prevFadeOut, partial);
        // A fully faded-out overlay draws nothing, not even the backdrop.
        if (fo <= 0f) {
            return;
        }
        // The text is invisible while fi is 1 and opaque once fi is 0 and fo is at least 0.9; at
        // fo 0.5 alpha is 0.6. The min(1, …) keeps alpha within the 0 to 1 range that Color
        // accepts.
        int color = new Color(1.0f, 1.0f, 1.0f, Math.min(1 - fi, Math.min(1, fo + 0.1f))).getRGB();
        float yOffset = 40f * fi;

        // requireNonNull throws if the user has no profile id; a missing player record skips all
        // drawing for this frame.
        PlayerRecord playerRecord = this.host.getPlayerManager().getPlayerRecord(Objects.requireNonNull(minecraft.getUser().getProfileId()));
        if (playerRecord == null) return;

        GuiDrawUtil.fillRect(graphics, 0, 0, width, height, 0, fo);
        GuiDrawUtil.drawScaledText(poseStack, font, graphics, Component.literal("US Bootcamp"), x, y - 35 + yOffset, color, 3f);
        GuiDrawUtil.drawScaledText(poseStack, font, graphics, Component.literal("August 20th, 1941").withStyle(playerRecord.getStyle()), x, y - 10 + yOffset, color, 1f);
        // This fill is drawn after the text, so it lies over it while fadeIn is still above zero.
        GuiDrawUtil.fillRect(graphics, 0, 0, width, height, 0, fi);
    }
}
