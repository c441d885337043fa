/*
 * Draws a layered loading screen after ConnectScreen renders, and on other screens picks the
 * background for the next connect. On the connect screen it scales a 1920x1080 background to cover
 * the window and draws two layers swayed by a sine of time. It then adds shadows, gradients, a
 * status bar with a badge and a loading tip, and finally a black overlay whose alpha is public
 * state. Any other screen rerolls the background index to 0..9 and resets the overlay to fully
 * opaque, so each connect screen starts black.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;

@OnlyIn(Dist.CLIENT)
public final class LoadingScreenRenderer {

    private static final ResourceLocation shadowTexture = ResourceHelper.location("textures/gui/shadoweffect.png");
    public static final int defaultPadding = 9;
    /**
     * Alpha of the final black fill. It is set back to 1 whenever a screen other than
     * ConnectScreen renders.
     */
    public static float overlayAlpha = 1.0F;
    /**
     * Chooses the background<index>_0 and _1 textures. It stays fixed while ConnectScreen is
     * shown, because only other screens reroll it.
     */
    private static int backgroundIndex = 0;

    public static void onScreenRender(@Nonnull ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Screen screen = event.getScreen();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        PoseStack poseStack = guiGraphics.m_280168_();
        int w = screen.f_96543_;
        int h = screen.f_96544_;
        int wH = w / 2;
        int hH = h / 2;
        int hT = h / 3;

        if (screen instanceof ConnectScreen) {
            poseStack.m_85836_();
            // Moves drawing forward by 1 on Z inside a pushed pose. This pose must stay paired
            // with the pop at the end of the branch.
            poseStack.m_252880_(0.0F, 0.0F, 1.0F);

            // sin(time / 200) / 4 lies between -0.25 and 0.25, so layer A shifts by up to 15 and
            // layer B by up to 37.5 across.
            float slow = (float) (Math.sin(RenderUtil.getTime() / 200.0F) / 4.0f);

            // calculate background size
            int backgroundWidth = 1920;
            int backgroundHeight = 1080;

            float scaleX = w / (float) backgroundWidth;
            float scaleY = h / (float) backgroundHeight;

            int backgroundToRenderWidth;
            int backgroundToRenderHeight;
            // Uses whichever scale makes the image cover the screen. At 800x600, scaleX of about
            // 0.417 gives a height of 450, which is below 600, so scaleY of about 0.556 is used
            // and gives 1066x600.
            if (backgroundHeight * scaleX < h) {
                backgroundToRenderWidth = (int) (backgroundWidth * scaleY);
                backgroundToRenderHeight = (int) (backgroundHeight * scaleY);
            } else {
                backgroundToRenderWidth = (int) (backgroundWidth * scaleX);
                backgroundToRenderHeight = (int) (backgroundHeight * scaleX);
            }

            // get our loading screen textures
            ResourceLocation texturePartA = ResourceHelper.location("textures/gui/background/loading/background" + backgroundIndex + "_0.png");
            ResourceLocation texturePartB = ResourceHelper.location("textures/gui/background/loading/background" + backgroundIndex + "_1.png");

            // draw the loading screen textures.
            RenderUtil.drawBackground(guiGraphics, texturePartA, wH + (60.0f * slow), hH, backgroundToRenderWidth, backgroundToRenderHeight, 1.2f);
            RenderUtil.drawBackground(guiGraphics, texturePartB, wH + (150.0f * slow), hH, backgroundToRenderWidth, backgroundToRenderHeight, 1.18f);

            // draw our shadow texture over the background.
            RenderUtil.drawTexture(guiGraphics, shadowTexture, 0, 0, w, h);
            RenderUtil.drawTexture(guiGraphics, shadowTexture, 0, 0, w, h);

            // draw overlays.
            int barStripHeight = 25;
            int textOffset = 12;
            // draw bottom status bar.
            float scale = 1.0f;

            // The top and bottom thirds get gradients with the color and 0 swapped, so the two
            // bands mirror each other.
            RenderUtil.drawGradient(guiGraphics, 0.0d, 0.0d, w, hT, RenderUtil.getGradientColor(), 0);
            RenderUtil.drawGradient(guiGraphics, 0.0d, h - hT, w, hT, 0, RenderUtil.getGradientColor());
            // A 25-high black strip along the bottom edge at half alpha holds the badge, the bar
            // and the loading text.
            RenderUtil.fillRect(guiGraphics, 0.0f, h - barStripHeight, w, barStripHeight, 0xFF000000, 0.5F);

            float length = 140.0f * scale;
            float height = 23.0f * scale;
            // The badge sits 78 in from the right edge and 12 up from the bottom.
            RenderUtil.drawIcon(guiGraphics, TextureConstants.loadingBadge, w - 78.0f, h - textOffset, length, height);

            // draw loading message.
            int barWidth = 24;
            RenderUtil.drawBar(poseStack, 1.0f, h - barStripHeight, barWidth, -1);
            // A new tip is requested from the loader on every render frame, so nextTip decides how
            // often the text changes.
            MutableComponent loadingText = Component.m_237113_(RenderUtil.loader.nextTip());
            // The text starts at x 27, just right of the 24-wide bar drawn at x 1, and 16.5 above
            // the bottom edge.
            RenderUtil.drawText(minecraft, guiGraphics, Component.m_237115_("bf.message.loading").m_130940_(ChatFormatting.BOLD).m_7220_(loadingText), 27.0F, h - 4 - 12.5F);

            // draw screen overlay
            RenderUtil.fillScreen(guiGraphics, 0.0f, 0.0f, w, h, 0xFF000000, overlayAlpha);
            poseStack.m_85849_();
        } else {
            // nextInt(0, 10) returns 0 to 9, so both texture parts must exist for background0
            // through background9.
            backgroundIndex = ThreadLocalRandom.current().nextInt(0, 10);
            overlayAlpha = 1.0f;
        }
    }
}
