/*
 * Base for full-screen layers that CinematicPlayer ticks each client tick and draws each frame.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CinematicOverlay {

	/**
	 * Returning true makes CinematicPlayer drop the overlay from its list on that tick.
	 */
	public abstract boolean tick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @Nullable LocalPlayer player, @Nullable ClientLevel level);

	public abstract void render(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick);

	/**
	 * The default 0 never hides CinematicPlayer's skip hint; subclasses return their visible
	 * opacity.
	 */
	public float getAlpha(float partialTick) {
		return 0.0F;
	}
}
