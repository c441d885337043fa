package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Closing stage: updates the players and ends the match if a result is available.
 */
public class RoundEndStage extends PostGameStage<InfectedGame, InfectedPlayerManager> {

    @Override
    protected void concludeGame(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> ctx) {
        // Refresh the players before the final lookup so the match ends against their current
        // state.
        InteractionRules.updatePlayers(ctx.getLevel(), ctx.getPlayers(), ctx.getPlayerContext());
        // Passing no timer here, unlike the wave phase, asks for a result without a wave
        // countdown.
        MatchRef outcome = ctx.getMapProvider().findWinner(ctx.getLevel(), ctx.getPlayers(), null);
        // With no result yet the match stays open and this stage does nothing more.
        if (outcome != null) {
            ctx.getGame().endMatch(ctx.getLevel(), ctx.getManager(), EndReason.SCORE, true, outcome, ctx.getPlayers());
        }
    }
}
