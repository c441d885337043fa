package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Waiting stage that hands MIN_PLAYERS to WarmupStage and is followed by TraitorGameMode.
 */
public class LobbyGameMode extends WarmupStage<GameState2, PlayerRoster> {

    public static final int MIN_PLAYERS = 20;

    public LobbyGameMode() {
        super(MIN_PLAYERS);
    }

    /**
     * No setup on entry, and team requests are ignored while waiting.
     */
    @Override
    public void onStart(@NotNull PhaseContext<GameState2, PlayerRoster> ctx) {
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<GameState2, PlayerRoster> ctx, @NotNull TeamJoinReason event, @NotNull ServerPlayer player) {
    }

    @Override
    public @NotNull GameStage<GameState2, PlayerRoster> createNextMode(@NotNull GameState2 state) {
        return new TraitorGameMode();
    }
}
