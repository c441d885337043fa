/*
 * Shows the local player's TTT points as a gray translated message with the formatted number in
 * white, rebuilt on every update.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public class TttPointsLabel extends AbstractTextLabel<RandomatContext, PlayerRoster> {

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull RandomatContext game, @NotNull PlayerRoster gamePlayer, @NotNull ClientGamemode<RandomatContext, PlayerRoster> gamemode, @NotNull LocalPlayer player) {
        // Points come from InteractionRules.getStat under EndReason.POINTS for the local player's
        // UUID.
        MutableComponent pointsComp = Component.literal(TextFormat.formatNumber(InteractionRules.getStat(game, player.getUUID(), EndReason.POINTS))).withStyle(ChatFormatting.WHITE);
        this.setText(Component.translatable("bf.message.gamemode.ttt.points", pointsComp).withStyle(ChatFormatting.GRAY));
    }
}
