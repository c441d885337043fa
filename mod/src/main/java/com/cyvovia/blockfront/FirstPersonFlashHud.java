/*
 * In first-person view, covers the whole screen with a flash. Its opacity is the held-item recoil
 * offset, interpolated over the partial tick. The flash is black when the black-flash config
 * option is on and white otherwise.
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

public final class FirstPersonFlashHud extends HudLayer2 {
	private static void drawFlash(@NotNull GuiGraphics graphics, int width, int height, float partialTick) {
		final float brightness = PositionHelper.lerpFloat(HeldItemTickHandler.recoilOffset, HeldItemTickHandler.prevRecoilOffset, partialTick);

		// Values below 0.1 draw nothing, so near-invisible fills are skipped.
		if (brightness < 0.1F)
			return;

		final int color = ClientConfig.blackFlash.isEnabled() ? ColorReferences.COLOR_BLACK_SOLID : ColorReferences.COLOR_WHITE;

		// The value is capped at 1, so a recoil offset of 1.4 draws the same fill as 1.0.
		GuiRenderUtil.fillRect(graphics, 0, 0, width, height, color, Math.min(brightness, 1.0f));
	}

	@Override
	public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, GuiGraphics graphics, ClientModManager mgr, @NotNull PlayerProfile profile, PlayerClassData playerData, Game<?, ?, ?> game, int screenWidth, int screenHeight, boolean hideHud, float realtimeDelta, float partialTick) {
		if (player == null)
			return;

		if (minecraft.options.getCameraType().isFirstPerson())
			drawFlash(graphics, screenWidth, screenHeight, partialTick);
	}
}
