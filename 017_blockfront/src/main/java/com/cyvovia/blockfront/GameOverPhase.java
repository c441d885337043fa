package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Final stage after the last round. It ends the whole game with reason GAME_OVER.
 */
public class GameOverPhase extends PostGameStage<GameState2, PlayerRoster> {
    public GameOverPhase() {
    }

    @Override
    protected void concludeGame(@NotNull PhaseContext<GameState2, PlayerRoster> context) {
        MatchRef matchRef = context.getMapProvider().createMatchRef(context.getManager(), context.getPlayers(), null);
        context.getGame().endGame(context.getManager(), context.getMapProvider(), EndReason.GAME_OVER, true, matchRef, context.getPlayers());
    }
}
