/*
 * Plays the victory or defeat screen at game end. tick eases fadeAlpha toward 1 and, after 80
 * ticks, raises slide by 0.05 per tick. Once slide reaches 1.25, tick starts the map's GAME_END
 * cutscene when one exists, sets both HUD alpha fields to 1, resets slide and returns false; until
 * then it returns true. render reads both values with their previous-tick copies and partialTicks
 * to draw the backdrop, bars, result text and a closing black cover.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class EndScreenPhase extends GuiPhase {

    private static final ResourceLocation BACK_SHADOW_TEXTURE = ResourceHelper.location("textures/gui/backshadow.png");
    private final boolean victory;
    private float fadeAlpha;
    private float prevFadeAlpha = 0.0f;
    private float slide;
    private float prevSlide = 0.0f;
    private int timer = 0;

    public EndScreenPhase(Game<?, ?, ?, ?> context, boolean victory) {
        super(context);

        this.victory = victory;
    }

    @Override
    public boolean tick(@Nonnull Minecraft mc) {
        this.prevFadeAlpha = this.fadeAlpha;
        this.fadeAlpha = Mth.m_14179_(0.1f, this.fadeAlpha, 1f);

        // handle sliding animation after counter finishes
        this.prevSlide = this.slide;
        // The post-increment compares the old value, so sliding starts on the 81st call.
        if (this.timer++ >= 80) {
            this.slide += 0.05f;
            // Starting from 0, about 25 increments reach 1.25; render clamps slide to 1, so the
            // screen stays fully covered for the last few ticks before the cutscene starts.
            if (this.slide >= 1.25f) {
                PointPath cutscene = this.context.getMap().getCutscene(GameEventType.GAME_END);
                if (cutscene != null) {
                    ClientContext.getInstance().getCutscenePlayer().play(cutscene);
                }

                // set end-game information
                this.context.getHudState().overlayAlpha = 1;
                this.context.getHudState().hudAlpha = 1;

                // Clearing both copies means a later render draws no black cover.
                this.prevSlide = 0f;
                this.slide = 0.0f;

                return false;
            }
        }

        return true;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, int scaledWidth, int scaledHeight, float partialTicks) {
        int h = scaledHeight / 2;
        int w = scaledWidth / 2;
        float fadeAlpha = VectorUtil.lerpFloat(this.fadeAlpha, this.prevFadeAlpha, partialTicks);
        float slideAlpha = VectorUtil.lerpFloat(this.slide, this.prevSlide, partialTicks);
        fadeAlpha = Math.min(1.0f, fadeAlpha);
        slideAlpha = Math.min(1.0f, slideAlpha);

        int mainColor = this.victory ? 0xFF88FF88 : 0xFFFF0000;
        // Bar height grows with the fade: about 20 at fadeAlpha 0.5 and 40 at full.
        float scale = 40.0f * fadeAlpha;

        RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, -16777216, 0.25f * fadeAlpha);
        RenderUtil.drawTexture(graphics, MenuScreen.bg, 0.0f, 0.0f, scaledWidth, scaledHeight, fadeAlpha);
        RenderUtil.drawTexture(graphics, MenuScreen.bg, 0.0f, 0.0f, scaledWidth, scaledHeight, fadeAlpha);

        // back shadow
        RenderUtil.drawIcon(graphics, BACK_SHADOW_TEXTURE, w, h, 500.0f, 200.0f, fadeAlpha);

        // top bar
        RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scale, -16777216, 0.5f);

        // bottom bar
        RenderUtil.fillRect(graphics, 0.0f, scaledHeight - scale, scaledWidth, scale, -16777216, 0.5f);

        // fill in bars
        RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, mainColor, 1.0f - fadeAlpha);
        // The fill above starts as a solid flash of the result colour and fades out as fadeAlpha
        // rises, while this one leaves a faint tint of at most 0.05.
        RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, mainColor, 0.05f * fadeAlpha);

        // Results Text
        RenderUtil.drawCenteredText(mc, graphics, Component.m_237113_(this.victory ? "VICTORY!" : "DEFEAT!").m_130940_(ChatFormatting.BOLD), w, h - 15, 4.0f);

        // Fade to black animation
        RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, -16777216, slideAlpha);
    }
}
