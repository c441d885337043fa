/*
 * Shows the current wave number as red "Wave N" text through the shared text label.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class WaveWidget extends AbstractTextLabel<InfectedGame, InfectedPlayerManager> {
    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedPlayerManager state, @NotNull ClientGamemode<InfectedGame, InfectedPlayerManager> gamemode,
            @NotNull LocalPlayer localPlayer) {
        // Rebuilt on every update. setText ignores it while the wave number, and so the text, is
        // unchanged.
        this.setText(Component.literal("Wave " + TextFormat.formatNumber(game.wave))
                .withStyle(ChatFormatting.RED));
    }
}
