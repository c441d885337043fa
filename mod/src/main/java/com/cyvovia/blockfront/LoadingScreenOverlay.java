/*
 * Paints a custom loading view over the connect screen after that screen renders. It draws two
 * parallax background layers, shadow and gradient vignettes, and a bottom bar with the logo, a
 * spinner and loading text. Last comes a black fill whose opacity is overlayAlpha. On any other
 * screen it instead picks the next background set and resets that opacity, so both stay fixed
 * while a connection is shown.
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class LoadingScreenOverlay {

    public static final int TEXTURE_SIZE = 9;
    private static final ResourceLocation shadowTexture = ResourceLocations.bfLocation("textures/gui/shadoweffect.png");

    /**
     * Opacity of the final black fill: at 1 it covers everything drawn beneath it, and every
     * render of a non-connect screen puts it back to 1.
     */
    public static float overlayAlpha = 1f;

    /**
     * Rerolled from 0 to 9 on every render of another screen, so it stays fixed once the connect
     * screen appears.
     */
    private static int backgroundIndex = 0;

    @SubscribeEvent
    public static void renderLoadingScreen(@Nonnull ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = event.getScreen();
        GuiGraphics g = event.getGuiGraphics();
        PoseStack p = g.pose();

        int width = screen.width;
        int height = screen.height;

        int hw = width / 2;
        int hh = height / 2;
        int shadowHeight = height / 3;

        if (screen instanceof ConnectScreen) {
            p.pushPose();

            p.translate(0f, 0f, 1f);

            // Ranges over -0.25..0.25, so the back layer shifts up to 15 pixels and the front
            // layer up to 37.5, making them move at different rates.
            float bounceMultiplier = (float) (Math.sin(GuiDraw.getRenderTime() / 200f) / 4d);
            int textureX = 1920;
            int textureY = 1080;

            float scaleX = (float) width / textureX;
            float scaleY = (float) height / textureY;
            int textureWidth, textureHeight;

            // Cover-fit of a 1920x1080 image. For a 1000x800 screen, scaling by width would give
            // height 562, which is less than 800, so the height scale of about 0.74 is used
            // instead, giving 1422x800, which overflows sideways.
            if (textureY * scaleX < height) {
                textureHeight = (int) (textureY * scaleY);
                textureWidth = (int) (textureX * scaleY);
            } else {
                textureHeight = (int) (textureY * scaleX);
                textureWidth = (int) (textureX * scaleX);
            }

            ResourceLocation backgroundZero = ResourceLocations.bfLocation("textures/gui/background/loading/background" + backgroundIndex + "_0.png");
            ResourceLocation backgroundOne = ResourceLocations.bfLocation("textures/gui/background/loading/background" + backgroundIndex + "_1.png");

            GuiDraw.drawScaledTexture(g, backgroundZero, hw + (20f * 3f) * bounceMultiplier, hh, textureWidth, textureHeight, 1.2f);
            GuiDraw.drawScaledTexture(g, backgroundOne, hw + (50f * 3f) * bounceMultiplier, hh, textureWidth, textureHeight, 1.18f);

            // Drawing the same shadow twice darkens it further.
            GuiDraw.drawTexture(g, shadowTexture, 0, 0, width, height);
            GuiDraw.drawTexture(g, shadowTexture, 0, 0, width, height);

            int yPlayer = 25;
            int yPlayerText = 12;
            float alpha = 1f;
            float w = 140f;
            float h = 23f;

            GuiDraw.drawGradient(g, 0, 0, width, shadowHeight, GuiDraw.getShadowColor(), 0);
            GuiDraw.drawGradient(g, 0, height - shadowHeight, width, shadowHeight, 0, GuiDraw.getShadowColor());
            // A 25-pixel bottom bar in half-opacity black; the logo, spinner and text below are
            // placed relative to its height.
            GuiDraw.fillRectAlpha(g, 0, height - yPlayer, width, yPlayer, 0xFF000000, 0.5f);

            GuiDraw.drawCenteredTexture(g, Textures.LOGO, width - 78f, height - yPlayerText, w, h);

            GuiDraw.drawLoadingIcon(p, 1f, height - yPlayer, 24, -1);

            MutableComponent hint = Component.literal(GuiDraw.loadingText.getText());

            GuiDraw.drawText(minecraft, g, Component.translatable("bf.message.loading").withStyle(ChatFormatting.BOLD).append(hint), 27f, height - 4 - 12.5f);
            GuiDraw.fillRect(g, 0, 0, width, height, 0xFF000000, overlayAlpha);

            p.popPose();
        } else {
            backgroundIndex = ThreadLocalRandom.current().nextInt(0, 10);
            overlayAlpha = 1f;
        }
    }
}
