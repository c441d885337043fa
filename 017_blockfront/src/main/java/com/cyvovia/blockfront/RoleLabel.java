package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Role panel with PlayerRole icon and colored role name. */
public class RoleLabel extends AbstractIconLabel<GameState2, PlayerRoster> {

	@Override
	public void update(@NotNull Minecraft minecraft, @NotNull GameState2 game, @NotNull PlayerRoster gamePlayer, @NotNull ClientGamemode<GameState2, PlayerRoster> gamemode, @NotNull LocalPlayer player) {
		PlayerRole role = game.getPlayerRole(player.getUUID());
		// Without a role, the icon and text keep whatever the last update set.
		if (role == null) return;

		this.setIcon(role.getTexture());
		this.setText(Component.literal(role.getKey()).withColor(role.getColor()));
	}
}
