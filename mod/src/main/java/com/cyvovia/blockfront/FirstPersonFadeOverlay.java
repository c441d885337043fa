/*
 * Covers the whole screen with a fill whose opacity blends between two fade constants by partial
 * tick. It draws only when a player exists and the camera is in first person. The fill colour is
 * chosen by the black-fade client option.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.jetbrains.annotations.NotNull;

public final class FirstPersonFadeOverlay extends GuiOverlay {

    private static void renderFade(@NotNull GuiGraphics gui, int screenWidth, int screenHeight, float partialTicks) {
        // partialTicks is the blend factor between the two fade constants, so alpha changes within
        // each tick.
        float alpha = ColorUtil.lerp(FadeConstants.FADE_START, FadeConstants.FADE_END, partialTicks);
        // Opacities below 0.1 skip the fill entirely, and values above 1 are capped before
        // drawing.
        if (alpha >= 0.1f) {
            DrawUtil.fillRect(gui, 0, 0, screenWidth, screenHeight, ClientOptions.OPTIONS.isBlackFade() ? ColorReferences.COLOR_BLACK_SOLID : 0xFFFFFF, Math.min(alpha, 1f));
        }
    }

    @Override
    public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft mc, @Nullable LocalPlayer player, @Nullable ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, GuiGraphics gui, ClientContext clientContext, @NotNull CloudPlayer cloudPlayer, ItemContext itemContext, GameSession<?, ?, ?> gameSession, int width, int height, boolean p_disabled, float partialTicks, float deltaTime) {
        if (player == null) return;

        // If we are in first person, render the fading effect.
        boolean isFirstPerson = mc.options.getCameraType().isFirstPerson();
        if (isFirstPerson) {
            renderFade(gui, width, height, partialTicks);
        }
    }
}
