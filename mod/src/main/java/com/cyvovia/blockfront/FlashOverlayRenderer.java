/*
 * Draws a full-screen fill whose strength comes from the flash manager's intensity at the current
 * time. The fill is pushed forward on the z axis within its own pose push and pop, so the
 * translation does not leak into later HUD drawing.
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

public final class FlashOverlayRenderer extends HudLayer2 {
    @Override
    public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft mc, LocalPlayer player, ClientLevel level, @NotNull PoseStack poseStack, @NotNull Font font, GuiGraphics guiGraphics, ClientMod2 context, @NotNull PlayerProfile profile, PlayerClassData playerClassData, Game<?, ?, ?> game, int scaledWidth, int scaledHeight, boolean isDebugHudActive, float partialTick, float time) {
        float intensity = context.getFlashManager().getIntensity(time);
        poseStack.pushPose();
        // A z offset of 400 places the fill in front of HUD elements drawn at lower depths.
        poseStack.translate(0.0F, 0.0F, 400.0F);
        // Covers the whole scaled screen, from 0,0 to scaledWidth by scaledHeight, passing the
        // intensity as the final argument.
        RenderUtil2.fillRect(guiGraphics, 0, 0, scaledWidth, scaledHeight, 0, intensity);
        poseStack.popPose();
    }
}
