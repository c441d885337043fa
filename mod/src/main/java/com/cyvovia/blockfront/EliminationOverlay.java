/*
 * Shows a centred title card for a game: a bold mode name over a small-caps display name on a
 * faint background texture, while a full-screen fill is stepped toward zero alpha. tick advances
 * the fade state once per game tick and saves the previous values first, and render and getAlpha
 * blend previous and current values with the partial tick, so each tick's update must happen
 * before that tick's frames are drawn. tick returns true once the display countdown has ended and
 * the text alpha is back at or below zero.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EliminationOverlay extends CinematicOverlay {

    public static final float titleFadeSpeed = 0.05F;
    public static final float fadeOutSpeed = 0.05F;
    public static final float backgroundFadeSpeed = 0.025F;
    public static final float titleScale = 4.0F;
    public static final float subtitleScale = 1.5F;
    /**
     * Post-decremented in tick, so the text alpha first changes on the 41st tick, when the check
     * first sees 0.
     */
    private int delayTicks = 40;
    /**
     * Counted down only once the delay has passed; ticks 41 to 200 step the text toward 1, and
     * tick 201 onward steps it toward 0.
     */
    private int displayTicks = 160;
    /**
     * Starts at 1 and is stepped toward 0 from the very first tick, regardless of the text delay.
     */
    private float bgAlpha = 1.0F;
    private float prevBgAlpha = 1.0F;
    private float textAlpha = 0.0F;
    private float prevTextAlpha = 0.0F;
    private final Component targetName;
    private final Component displayName;

    public EliminationOverlay(@NotNull Game<?, ?, ?> target) {
        MutableComponent fullDisplayName = Component.literal(TextUtils2.toSmallCaps(target.getDisplayName().getString())).withColor(16763221);
        this.targetName = Component.literal(target.getMode().getName()).copy().withStyle(ChatStyles.BOLD);
        this.displayName = fullDisplayName;
    }

    @Override
    public boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        // Saved before stepping so render can blend last tick's values with the new ones using the
        // partial tick.
        this.prevTextAlpha = this.textAlpha;
        this.prevBgAlpha = this.bgAlpha;
        this.bgAlpha = PositionHelper.stepTowards(this.bgAlpha, 0.0F, 0.025F);
        if (this.delayTicks-- <= 0) {
            if (this.displayTicks-- <= 0) {
                this.textAlpha = PositionHelper.stepTowards(this.textAlpha, 0.0F, 0.05F);
            } else {
                this.textAlpha = PositionHelper.stepTowards(this.textAlpha, 1.0F, 0.05F);
            }
        }
        return this.displayTicks <= 0 && this.textAlpha <= 0.0F;
    }

    @Override
    public void render(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, int x, int y, float partial) {
        int centreX = x / 2;
        int centreY = y / 2;
        float alpha = PositionHelper.lerpFloat(this.textAlpha, this.prevTextAlpha, partial);
        // Skips the card and text while the interpolated text alpha is below 0.04, so nearly
        // invisible text is not drawn.
        if (alpha >= 0.04F) {
            GuiRenderUtil.drawCenteredTexture(poseStack, guiGraphics, BaseMenuScreen.BACKGROUND, centreX, centreY, 200, 200, 0.0F, 0.25F * alpha);
            int textColor = PositionHelper.withAlpha(ColorReferences.COLOR_WHITE, alpha);
            GuiRenderUtil.drawCenteredText(poseStack, font, guiGraphics, this.targetName, centreX, centreY - 30, textColor, 4.0F);
            GuiRenderUtil.drawCenteredText(poseStack, font, guiGraphics, this.displayName, centreX + 0.5F, centreY + 10, textColor, 1.5F);
        }
        GuiRenderUtil.fillRect(guiGraphics, 0, 0, x, y, 0, PositionHelper.lerpFloat(this.bgAlpha, this.prevBgAlpha, partial));
    }

    @Override
    public float getAlpha(float partialTicks) {
        return PositionHelper.lerpFloat(this.bgAlpha, this.prevBgAlpha, partialTicks);
    }
}
