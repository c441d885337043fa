/*
 * Waiting stage for the traitor game. It passes MIN_PLAYERS to the WarmupPhase base, does nothing
 * on start or on player actions, and hands over to a new TraitorGameMode stage when it ends.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class LobbyGameMode extends WarmupPhase<RandomatContext, PlayerRoster> {

    public static final int MIN_PLAYERS = 20;

    public LobbyGameMode() {
        super(MIN_PLAYERS);
    }

    @Override
    public void onStart(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx) {
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx, @NotNull TeamJoinReason event, @NotNull ServerPlayer player) {
    }

    @Override
    public @NotNull GameStage<RandomatContext, PlayerRoster> nextStage(@NotNull RandomatContext state) {
        return new TraitorGameMode();
    }
}
