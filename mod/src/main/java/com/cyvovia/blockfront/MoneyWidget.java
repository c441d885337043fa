/*
 * Shows the local player's MONEY stat in green, prefixed with a dollar sign, through the shared
 * text label.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class MoneyWidget extends AbstractTextLabel<InfectedGame, InfectedGameState> {
    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedGameState state, @NotNull ClientGamemode<InfectedGame, InfectedGameState> gamemode,
            @NotNull LocalPlayer localPlayer) {
        // Built on every update. setText drops it when it equals the current text, so an unchanged
        // balance costs no relayout.
        this.setText(Component.literal("$" + TextFormat.formatNumber(GameUtils.getPlayerStat(game, localPlayer.getUUID(), EndReason.MONEY)))
                .withStyle(ChatFormatting.GREEN));
    }
}
