package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.jetbrains.annotations.NotNull;

public abstract class HudLayer2 {
	/**
	 * Per-frame HUD layer. Player, level, graphics and game are nullable, so each implementation
	 * checks the ones it uses.
	 */
	public abstract void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, @Nullable GuiGraphics graphics, ClientModManager mgr, @NotNull PlayerProfile pp, PlayerClassData pcd, @Nullable Game<?, ?, ?> game, int sw, int sh, boolean hideHud, float rDelta, float pDelta);
}
