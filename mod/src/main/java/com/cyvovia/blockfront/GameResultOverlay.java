/*
 * Shows a bold victory or defeat title over a small-caps message, then raises a full-screen fill
 * and deactivates the client's player state. In tick, the text alpha waits for a delay, is stepped
 * toward 1 for a countdown, and is then stepped toward 0; only after that is the fill stepped
 * toward 1. tick saves the previous alphas first so render and getAlpha can interpolate with the
 * partial tick. tick returns true, after calling setActive(false) when a player state exists, on
 * the tick after the fill first reaches full alpha.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerState;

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

public class GameResultOverlay extends CinematicOverlay {

    /**
     * Shared by every instance; the constructor only chooses one of these two by isVictory.
     */
    private static final Component victoryText = Component.translatable("bf.message.gamemode.victory").withStyle(ChatStyles.BOLD);
    private static final Component defeatText = Component.translatable("bf.message.gamemode.defeat").withStyle(ChatStyles.BOLD);
    public static final float textFadeSpeed = 0.05F;
    public static final float textOutSpeed = 0.05F;
    public static final float backgroundFadeSpeed = 0.025F;
    public static final float titleScale = 4.0F;
    public static final float subtitleScale = 1.5F;
    /**
     * Post-decremented in tick, so the text first changes on the 21st tick; displayTicks then
     * steps the text toward 1 on ticks 21 to 160 and toward 0 from tick 161.
     */
    private int delayTicks = 20;
    private int displayTicks = 140;
    private float textAlpha = 0.0F;
    private float prevTextAlpha = 0.0F;
    /**
     * Starts at 0, unlike the elimination card, and rises only after the text has finished.
     */
    private float bgAlpha = 0.0F;
    private float prevBgAlpha = 0.0F;
    private final Component resultText;
    private final Component messageText;

    public GameResultOverlay(@NotNull Game<?, ?, ?> session, @NotNull Component message, boolean isVictory) {
        MutableComponent fullMessage = Component.literal(TextUtils2.toSmallCaps(message.getString())).withColor(16763221);
        this.resultText = isVictory ? victoryText : defeatText;
        this.messageText = fullMessage;
    }

    @Override
    public boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        this.prevTextAlpha = this.textAlpha;
        this.prevBgAlpha = this.bgAlpha;
        if (this.delayTicks-- <= 0) {
            if (this.displayTicks-- <= 0) {
                this.textAlpha = PositionHelper.stepTowards(this.textAlpha, 0.0F, 0.05F);
            } else {
                this.textAlpha = PositionHelper.stepTowards(this.textAlpha, 1.0F, 0.05F);
            }
        }
        // Waits for both the expired countdown and a text alpha at or below 0, so the fill never
        // rises while the text is still visible.
        if (this.displayTicks <= 0 && this.textAlpha <= 0.0F) {
            this.bgAlpha = PositionHelper.stepTowards(this.bgAlpha, 1.0F, 0.025F);
        }
        // Requiring prevBgAlpha as well means every interpolated frame of this tick already draws
        // the fill at full alpha before completion is reported.
        if (this.bgAlpha >= 1.0F && this.prevBgAlpha >= 1.0F) {
            PlayerState state = ctx.getPlayerState();
            // With no player state, completion still returns true without deactivating anything.
            if (state != null) {
                state.setActive(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void render(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, int x, int y, float partial) {
        int centreX = x / 2;
        int centreY = y / 2;
        float alpha = PositionHelper.lerpFloat(this.textAlpha, this.prevTextAlpha, partial);
        if (alpha >= 0.04F) {
            GuiRenderUtil.drawCenteredTexture(poseStack, guiGraphics, BaseMenuScreen.BACKGROUND, centreX, centreY, 200, 200, 0.0F, 0.25F * alpha);
            int textColor = PositionHelper.withAlpha(ColorReferences.COLOR_WHITE, alpha);
            GuiRenderUtil.drawCenteredText(poseStack, font, guiGraphics, this.resultText, centreX, centreY - 30, textColor, 4.0F);
            GuiRenderUtil.drawCenteredText(poseStack, font, guiGraphics, this.messageText, centreX + 0.5F, centreY + 10, textColor, 1.5F);
        }
        GuiRenderUtil.fillRect(guiGraphics, 0, 0, x, y, 0, PositionHelper.lerpFloat(this.bgAlpha, this.prevBgAlpha, partial));
    }

    @Override
    public float getAlpha(float partialTicks) {
        return PositionHelper.lerpFloat(this.bgAlpha, this.prevBgAlpha, partialTicks);
    }
}
