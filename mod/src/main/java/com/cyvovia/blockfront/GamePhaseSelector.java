/*
 * Intermission stage of the defusal mode: it counts down the configured intermission duration,
 * ticking the timer with the current players, and finishes once the timer stops running. It then
 * picks what follows: match end if the match is over, otherwise a prep phase when prep is
 * required, else a fresh round phase.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class GamePhaseSelector extends GameStage<DefusalGameState, ServerDefusalMode> implements TimedStage<DefusalGameState, ServerDefusalMode> {
    @NotNull
    private final CountdownTimer phaseTimer;

    public GamePhaseSelector(@NotNull DefusalGameState instance) {
        this.phaseTimer = new CountdownTimer(0, instance.getConfig().getIntermissionDuration());
    }

    @Override
    public void tick(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        this.phaseTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        return !this.phaseTimer.isRunning();
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> nextStage(@NotNull DefusalGameState instance) {
        // Match end is checked first, so a finished match never enters prep or another round.
        if (instance.isMatchOver()) {
            return new MatchEndPhase(instance);
        } else {
            return instance.isPrepRequired() ? new PrepPhase(instance) : new RoundPhase2(instance);
        }
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull DefusalGameState instance) {
        return this.phaseTimer;
    }
}
