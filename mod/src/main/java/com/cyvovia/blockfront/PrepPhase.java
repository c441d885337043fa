/*
 * Preparation stage of a defusal round, used when prep is required. On start it resets players and
 * tells the game to begin prep; it then ticks a countdown of the configured prep duration,
 * finishes once the timer stops, and always moves on to a new round phase.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class PrepPhase extends GameStage<DefusalGameState, ServerDefusalMode> implements TimedStage<DefusalGameState, ServerDefusalMode> {
    @NotNull
    private final CountdownTimer prepTimer;

    public PrepPhase(@NotNull DefusalGameState instance) {
        final int duration = instance.getConfig().getPrepDuration();
        // The warning threshold is the whole duration instead of the fixed 10 or 5 the other
        // stages use.
        this.prepTimer = new CountdownTimer(0, duration).setWarningThreshold(duration);
    }

    @Override
    public void onStart(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        InteractionRules.resetPlayers(context.getPlayerContext(), context.getPlayers());
        // Players are reset before the game starts prep, matching the order used at match end.
        context.getGame().startPrep();
    }

    @Override
    public void tick(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        this.prepTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        return !this.prepTimer.isRunning();
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> nextStage(@NotNull DefusalGameState instance) {
        return new RoundPhase2(instance);
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull DefusalGameState instance) {
        return this.prepTimer;
    }
}
