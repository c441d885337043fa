/*
 * Text element for the infected mode that shows the local player's MONEY statistic as green text
 * behind a dollar sign, rebuilt on each update.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class MoneyElement extends TextElement<InfectedGame, InfectedGameMap> {

    /**
     * Constructs a new instance of {@link MoneyElement}.
     */
    public MoneyElement() {
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedGameMap map, @NotNull PlayerState<InfectedGame, InfectedGameMap> state, @NotNull LocalPlayer player) {
        UUID uuid = player.getUUID();
        int money = InteractionRules.getPlayerStat(game, uuid, MessageKind.MONEY);
        // A new component is built on every update, but setText drops it when it equals the
        // current one, so the cached visual text changes only with the amount.
        this.setText(Component.literal("$" + TextUtils2.formatNumber(money)).withStyle(ChatFormatting.GREEN));
    }
}
