package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/** Abstract base for HUD panels: a fixed-height row with a background, updated from the current game. */
public abstract class HudElement<G extends Game<G, P, ?>, P extends GameState<G>> extends Widget<HudElement<G, P>> {
	public static final int ROW_HEIGHT = 15;
	public static final int PADDING = 4;
	protected static final int ICON_PADDING = 2;
	protected static final int ICON_SIZE = 11;

	/**
	 * Width comes from the subclass; height is always ROW_HEIGHT, and the background fills the
	 * whole size.
	 */
	protected HudElement(int width) {
		this.setSize(width, ROW_HEIGHT);
		HudStyles.createBackground().fillParent().addTo(this);
	}

	/**
	 * Called with the current game state; subclasses refresh their text or icon here.
	 */
	public abstract void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer, @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player);
}
