package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Objective panel: the name of the objective being fought over, with its owner's icon; empty once none is left. */
public class ObjectiveElement extends AbstractIconLabel<WarGame, TeamBattleMode> {

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull WarGame game, @NotNull TeamBattleMode gamePlayer, @NotNull ClientGamemode<WarGame, TeamBattleMode> gamemode, @NotNull LocalPlayer player) {
        final ObjectiveState state = game.getCurrentObjective();
        this.setIcon(state != null ? state.objective.getIcon() : null);
        this.setText(state != null ? Component.literal(state.objective.name) : null);
    }
}
