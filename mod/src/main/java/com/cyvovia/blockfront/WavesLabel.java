package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

/** Waves counter panel: shows "of N waves". */
public class WavesLabel extends AbstractTextLabel<WarGame, TeamBattleMode> {

	@Override
	public void update(@NotNull Minecraft minecraft, @NotNull WarGame game, @NotNull TeamBattleMode gamePlayer, @NotNull ClientGamemode<WarGame, TeamBattleMode> gamemode, @NotNull LocalPlayer player) {
		// The count is its own component so it keeps its white style inside the translated
		// message.
		MutableComponent waves = Component.literal(String.valueOf(game.getWaveCount())).withStyle(ChatFormatting.WHITE);
		MutableComponent message = Component.translatable("bf.message.gamemode.of.waves", waves);
		Team team = game.getCurrentTeam();
		// With no current team the message falls back to a fixed color.
		message.withColor(team != null ? team.getColor() : 0xFFFFFF);
		setText(message);
	}
}
