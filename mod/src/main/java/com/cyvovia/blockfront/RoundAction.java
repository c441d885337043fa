/*
 * Post-game phase for the infected mode that syncs player state and ends the game when the map
 * provider finds a winner.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class RoundAction extends PostGamePhase<InfectedGame, InfectedPlayerManager> {
    @Override
    protected void sendResults(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        InteractionRules.syncPlayers(context.getLevel(), context.getPlayers(), context.getPlayerContext());
        // No timer is passed here, unlike in the round phase.
        TargetContext2 targetContext = context.getMapProvider().findWinner(context.getLevel(), context.getPlayers(), null);
        if (targetContext != null) {
            context.getGame().endGame(context.getLevel(), context.getManager(), MessageKind.MATCH_END, true, targetContext, context.getPlayers());
        }
    }
}
