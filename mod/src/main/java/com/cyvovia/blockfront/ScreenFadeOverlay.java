/*
 * Draws a full-screen black fill each frame, with opacity taken from the client's fade tracker
 * given this frame's delta time.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.jetbrains.annotations.NotNull;

public final class ScreenFadeOverlay extends GuiOverlay {
    @Override
    public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft mc, LocalPlayer player, ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, GuiGraphics gui, ClientContext clientContext, @NotNull CloudPlayer cloudPlayer, ItemContext itemContext, GameSession<?, ?, ?> gameSession, int width, int height, boolean p_disabled, float partialTicks, float deltaTime) {
        float alpha = clientContext.getFadeTracker().getFadeProgress(deltaTime);
        pose.pushPose();
        // Moving 400 along z draws the fill in front of GUI elements at lower depth, and the
        // push/pop pair keeps that shift out of later rendering.
        pose.translate(0, 0, 400);
        DrawUtil.fillRect(gui, 0, 0, width, height, 0x000000, alpha);
        pose.popPose();
    }
}
