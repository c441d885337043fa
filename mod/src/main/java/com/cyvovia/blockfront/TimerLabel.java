/*
 * Panel 44 wide with a stopwatch icon and the gamemode timer's text. update fetches the timer text
 * each call and hands it to the label only when it differs from the last shown component.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Timer panel with stopwatch icon and timer text. */
public class TimerLabel<G extends Game<G, P, ?>, P extends GameState<G>> extends HudElement<G, P> {
	private static final int TIMER_HEIGHT = 44;
	/**
	 * Used as the text's x position, past the icon's 2 + 11 = 13.
	 */
	private static final int TEXT_SIZE = 16;
	@NotNull private static final ResourceLocation STOPWATCH_ICON = ResourceLocations.bfLocation("textures/gui/stopwatch.png");
	@NotNull private final TextElement label;
	@Nullable private Component lastText;

	public TimerLabel() {
		super(TIMER_HEIGHT);

		new TextureWidget(STOPWATCH_ICON).setX(ICON_PADDING).setY(ICON_PADDING).setSize(ICON_SIZE, ICON_SIZE).addTo(this);

		this.label = HudStyles.shadowedText(Component.empty()).setX(TEXT_SIZE).setY(PADDING).addTo(this);
	}

	@Override
	public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer, @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player) {
		MutableComponent timerText = gamemode.getTimer().getText();
		// Content equality lets a freshly built but identical text skip setText; lastText starts
		// null so the first call always sets it.
		if (timerText.equals(this.lastText)) return;

		this.lastText = timerText;
		this.label.setText(timerText);
	}
}
