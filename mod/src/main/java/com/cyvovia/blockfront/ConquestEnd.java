/*
 * Final countdown phase of a conquest round, built on WarmupPhase with a duration constant of 20.
 * When it ends, players are updated, given spawns, winners are announced and the game is finished,
 * and a fresh ConquestLobby is returned as the next stage.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class ConquestEnd extends WarmupPhase<ConquestMap, ConquestMode>
{
    public static final int DURATION_SECONDS = 20;

    public ConquestEnd() {
        super(DURATION_SECONDS);
    }

    @Override
    public void onEnd(@NotNull PhaseContext<ConquestMap, ConquestMode> context) {
        BlockUtil.updatePlayers(context.getPlayerContext(), context.getPlayers());

        context.getMapProvider().assignSpawns(context.getPlayerContext());
        BlockUtil.announceWinners(context.getLevel(), context.getGame(), context.getPlayers());
        BlockUtil.finishGame(context.getLevel(), context.getPlayers(), context.getPlayerContext());
    }

    @Override
    @NotNull
    public GameStage<ConquestMap, ConquestMode> nextStage(@NotNull ConquestMap map) {
        return new ConquestLobby();
    }
}
