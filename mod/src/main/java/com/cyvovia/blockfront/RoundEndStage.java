package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Closing stage: updates the players and ends the match if a result is available.
 */
public class RoundEndStage extends PostGameStage<Match, MatchEvent> {

    @Override
    protected void concludeGame(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        // Refresh the players before the final lookup so the match ends against their current
        // state.
        GameUtils.updatePlayers(ctx.getLevel(), ctx.getPlayers(), ctx.getPlayerList());
        // Passing no timer here, unlike the wave phase, asks for a result without a wave
        // countdown.
        MatchRef outcome = ctx.getMatchFinder().find(ctx.getLevel(), ctx.getPlayers(), null);
        // With no result yet the match stays open and this stage does nothing more.
        if (outcome != null) {
            ctx.getMatch().endMatch(ctx.getLevel(), ctx.getServer(), EndReason.SCORE, true, outcome, ctx.getPlayers());
        }
    }
}
