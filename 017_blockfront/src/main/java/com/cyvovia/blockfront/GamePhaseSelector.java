package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Intermission between rounds. It decides whether to end the match, run prep, or start the next
 * round.
 */
public class GamePhaseSelector extends GameStage<GameInstance, GameWorld> implements TimedStage<GameInstance, GameWorld> {
    @NotNull
    private final CountdownTimer phaseTimer;

    public GamePhaseSelector(@NotNull GameInstance instance) {
        // No warning is configured here, unlike the other timed phases.
        this.phaseTimer = new CountdownTimer(0, instance.getMode().getConfig().getIntermissionDuration());
    }

    @Override
    public void onTick(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        this.phaseTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        return !this.phaseTimer.isActive();
    }

    @Override
    @NotNull
    public GameStage<GameInstance, GameWorld> next(@NotNull GameInstance instance) {
        // Match-over is checked first, so a finished match never enters prep or another round.
        if (instance.isMatchOver()) {
            return new MatchEndPhase(instance);
        } else {
            return instance.isPrepRequired() ? new PrepPhase(instance) : new RoundPhase2(instance);
        }
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull GameInstance instance) {
        return this.phaseTimer;
    }
}
