/*
 * Base for HUD layers that turns the host's LayeredDraw.Layer callback into a single render call
 * carrying all per-frame client state. The callback fetches the client and the mod manager and
 * builds a RenderFrameEvent.Post from the delta tracker. It looks up the local profile and class
 * data through the manager's provider. It then passes these, together with the GUI size, the
 * hide-GUI flag and both frame deltas, to the abstract render that subclasses implement.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.jetbrains.annotations.NotNull;

public abstract class HudLayer2 implements LayeredDraw.Layer {
	/**
	 * Subclasses must accept a null player, level or game, because the adapter passes the client's
	 * fields as they stand.
	 */
	public abstract void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, @Nullable GuiGraphics graphics, ClientModManager mgr, @NotNull PlayerProfile profile, PlayerClassData playerData, @Nullable Game<?, ?, ?> game, int screenWidth, int screenHeight, boolean hideHud, float realtimeDelta, float partialTick);

	/** Draws the layer as one of the host's HUD layers (registered in {@link HudLayers}), with this frame's client state. */
	@Override
	public void render(@NotNull GuiGraphics graphics, @NotNull DeltaTracker deltaTracker) {
		final Minecraft minecraft = Minecraft.getInstance();
		final ClientModManager mgr = ClientModManager.getInstance();
		// With no mod manager yet, nothing is drawn, since the provider and game lookups both go
		// through it.
		if (mgr == null)
			return;

		final ClientContext context = mgr.getProvider();
		// The event is built here from the delta tracker rather than received from the event bus.
		this.render(new RenderFrameEvent.Post(deltaTracker), minecraft, minecraft.player, minecraft.level, graphics.pose(), minecraft.font, graphics, mgr,
				context.getLocalStats(minecraft), context.getLocalState(minecraft), mgr.getGame(), graphics.guiWidth(), graphics.guiHeight(),
				minecraft.options.hideGui, deltaTracker.getRealtimeDeltaTicks(), deltaTracker.getGameTimeDeltaPartialTick(true));
	}
}
