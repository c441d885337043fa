/*
 * Final stage after the last round. It asks the map provider for the winner of the whole game and
 * passes it to the game's endGame as a game-result message for the current players.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class GameOverPhase extends PostGamePhase<RandomatContext, PlayerRoster> {
    public GameOverPhase() {
    }

    @Override
    protected void sendResults(@NotNull PhaseContext<RandomatContext, PlayerRoster> context) {
        TargetContext2 winner = context.getMapProvider().findWinner(context.getLevel(), context.getPlayers(), null);
        context.getGame().endGame(context.getLevel(), context.getManager(), MessageKind.GAME_RESULT, true, winner, context.getPlayers());
    }
}
