/*
 * Text element for WarGame that shows the translatable gamemode-of-waves message with the white
 * wave count as its argument, coloured by the current team.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public class WavesGamemodeElement extends TextElement<WarGame, TeamBattleMode> {

    public WavesGamemodeElement() {

    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull WarGame warGame, @NotNull TeamBattleMode teamBattleMode, @NotNull PlayerState<WarGame, TeamBattleMode> state, @NotNull LocalPlayer player) {
        MutableComponent waves = Component.literal(String.valueOf(warGame.getWaveCount())).withStyle(ChatFormatting.WHITE);
        MutableComponent root = Component.translatable("bf.message.gamemode.of.waves", waves);
        PlayerRole role = warGame.getCurrentTeam();
        // withColor changes root's style in place, so its return value is not needed; the waves
        // argument keeps its own white. With no current team the message is white, 0xFFFFFF.
        root.withColor(role != null ? role.getColor() : 0xFFFFFF);
        this.setText(root);
    }
}
