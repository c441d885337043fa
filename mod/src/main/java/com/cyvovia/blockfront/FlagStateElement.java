/*
 * Stopwatch element for WarGame that also records whether the game's timer is flagged. The flag is
 * refreshed on each update after the stopwatch text, and isFlagged reports it.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public class FlagStateElement extends StopwatchElement<WarGame, TeamBattleMode> {

    private boolean flagged;

    /**
     * Constructs a new instance of {@link FlagStateElement}.
     */
    public FlagStateElement() {
        this.flagged = false;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull WarGame warGame, @NotNull TeamBattleMode teamBattleMode, @NotNull PlayerState<WarGame, TeamBattleMode> state, @NotNull LocalPlayer player) {

        super.update(minecraft, warGame, teamBattleMode, state, player);

        // Read once per update and cached, so isFlagged reflects the timer as of the last update
        // call.
        this.flagged = state.getTimer().isFlagged();
    }

    @Override
    public boolean isFlagged() {
        return this.flagged;
    }
}
