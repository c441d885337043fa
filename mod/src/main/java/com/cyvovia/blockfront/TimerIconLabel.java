/*
 * Waves-mode timer: TimerLabel's update refreshes the text, then the icon is taken from the
 * gamemode's timer.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/** Timer label that also takes its icon from the gamemode's timer. */
public class TimerIconLabel extends TimerLabel<WavesGame, WavesPlayer> {

	@Override
	public void update(@NotNull Minecraft minecraft, @NotNull WavesGame game, @NotNull WavesPlayer gamePlayer, @NotNull ClientGamemode<WavesGame, WavesPlayer> gamemode, @NotNull LocalPlayer player) {
		super.update(minecraft, game, gamePlayer, gamemode, player);
		// Set on every update, while the text is cached by TimerLabel.
		setIcon(gamemode.getTimer().getIcon());
	}
}
