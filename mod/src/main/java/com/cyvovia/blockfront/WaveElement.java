/*
 * Text element for the infected mode that shows the game's wave number as red "Wave N" text, built
 * on each update; setText ignores it when it equals the current text.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class WaveElement extends TextElement<InfectedGame, InfectedGameMap> {

    /**
     * Constructs a new instance of {@link WaveElement}.
     */
    public WaveElement() {
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedGameMap map, @NotNull PlayerState<InfectedGame, InfectedGameMap> state, @NotNull LocalPlayer player) {

        // Read straight from the game's field on each update, with no change tracking here.
        int wave = game.wave;
        this.setText(Component.literal("Wave " + TextUtils2.formatNumber(wave)).withStyle(ChatFormatting.RED));
    }
}
