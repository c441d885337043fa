/*
 * Shows the local player's role in a RandomatContext game, setting the icon to the role's texture
 * and the text to its key in the role's color.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Role panel with PlayerRole icon and colored role name. */
public class RoleLabel extends AbstractIconLabel<RandomatContext, PlayerRoster> {

	@Override
	public void update(@NotNull Minecraft minecraft, @NotNull RandomatContext game, @NotNull PlayerRoster gamePlayer, @NotNull ClientGamemode<RandomatContext, PlayerRoster> gamemode, @NotNull LocalPlayer player) {
		PlayerRole role = game.getRole(player.getUUID());
		// With no role for this player the previous icon and text stay as they were.
		if (role == null) return;

		this.setIcon(role.getTexture());
		this.setText(Component.literal(role.getKey()).withColor(role.getColor()));
	}
}
