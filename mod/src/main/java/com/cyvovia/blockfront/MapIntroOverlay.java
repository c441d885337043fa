package com.cyvovia.blockfront;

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

/**
 * Class for the map overlay.
 */
public class MapIntroOverlay extends Overlay {
    // Speeds of the fades for text and background, and scales for the text
    public static final float textFadeSpeed = 0.05f;
    public static final float textFadeOutSpeed = 0.05f;
    public static final float backgroundFadeSpeed = 0.025f;
    public static final float titleScale = 4.0f;
    public static final float subtitleScale = 1.5f;

    private float backgroundAlpha = 1.0f;
    private float prevBackgroundAlpha = 1.0f;
    private int delayTicks = 40;
    private int displayTicks = 160;
    private float textAlpha = 0.0f;
    private float prevTextAlpha = 0.0f;
    private final Component subjectName;
    private final Component levelName;

    public MapIntroOverlay(@NotNull MatchState stateData) {
        MutableComponent subject = Component.literal(ExpFormat.formatName(stateData.getDisplayName().getString())).withColor(0xFFC955);
        this.levelName = Component.literal(stateData.getGame().getName()).copy().withStyle(TextStyles.TITLE);

        this.subjectName = subject;
    }

    /**
     * Handles the tick logic for updating alpha values and display timing.
     * 
     * @param minecraft The Minecraft instance.
     * @param tickContext The TickContext instance.
     * @return Whether the overlay has finished displaying.
     */
    @Override
    public boolean tick(@NotNull Minecraft minecraft, @NotNull TickContext tickContext, @Nullable LocalPlayer localPlayer, @Nullable ClientLevel clientLevel) {
        // Previous values are saved before updating so render can blend between the last two
        // ticks.
        this.prevBackgroundAlpha = this.backgroundAlpha;
        this.prevTextAlpha = this.textAlpha;
        this.backgroundAlpha = Interpolation.moveTowards(this.backgroundAlpha, 0, MapIntroOverlay.backgroundFadeSpeed);

        // Post-decrement tests the old value, so the text stays hidden for the first 40 ticks; the
        // background, at 0.025 per tick, also takes 40 ticks to fade from 1 to 0.
        if (this.delayTicks-- <= 0) {
            // Text fades in for 160 ticks, reaching full alpha after 20 of them at 0.05 per tick,
            // then fades out over about 20 more.
            if (this.displayTicks-- <= 0) {
                this.textAlpha = Interpolation.moveTowards(this.textAlpha, 0, MapIntroOverlay.textFadeOutSpeed);
            } else {
                this.textAlpha = Interpolation.moveTowards(this.textAlpha, 1, MapIntroOverlay.textFadeSpeed);
            }
        }

        // Finishes only after both the display time and the fade-out are done, about 220 ticks in
        // all; it cannot end early because displayTicks starts above zero.
        return this.displayTicks <= 0 && this.textAlpha <= 0;
    }

    /**
     * Displays the game name and the level name over a fading background.
     * 
     * @param minecraft The Minecraft instance.
     * @param poseStack The pose stack.
     * @param guiGraphics The GUI graphics instance.
     * @param font The font.
     * @param scaledWidth The scaled width of the screen.
     * @param scaledHeight The scaled height of the screen.
     * @param partialTickTime The partial tick time.
     */
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull Font font, int scaledWidth, int scaledHeight, float partialTickTime) {
        int x = scaledWidth / 2;
        int y = scaledHeight / 2;

        float interpolatedTextAlpha = Interpolation.lerp(this.textAlpha, this.prevTextAlpha, partialTickTime);
        // Nearly invisible text is skipped rather than drawn.
        if (interpolatedTextAlpha >= 0.04f) {
            // draw logo
            GuiDrawUtil.drawTexture(poseStack, guiGraphics, BaseScreen.LOGO, x, y, 200, 200, 0.0f, 0.25f * interpolatedTextAlpha);

            int color = Interpolation.withAlpha(0xFFFFFF, interpolatedTextAlpha);
            GuiDrawUtil.drawScaledText(poseStack, font, guiGraphics, this.levelName, x, y - 30, color, MapIntroOverlay.titleScale);
            GuiDrawUtil.drawScaledTextFloat(poseStack, font, guiGraphics, this.subjectName, x + 0.5f, y + 10, color, MapIntroOverlay.subtitleScale);
        }

        float interpolatedBackgroundAlpha = Interpolation.lerp(this.backgroundAlpha, this.prevBackgroundAlpha, partialTickTime);
        // Drawn last, so it layers over the logo and text.
        GuiDrawUtil.fillRect(guiGraphics, 0, 0, scaledWidth, scaledHeight, 0, interpolatedBackgroundAlpha);
    }
}
