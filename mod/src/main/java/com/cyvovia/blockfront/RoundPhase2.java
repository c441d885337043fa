package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Timed round stage. It always hands over to ObjectivePhase once its countdown stops being active.
 */
public class RoundPhase2 extends GameStage<DefusalGameState, ServerDefusalMode> implements TimedStage<DefusalGameState, ServerDefusalMode> {
    private static final int ROUND_LIMIT = 5;
    @NotNull
    private final CountdownTimer roundTimer;

    public RoundPhase2(@NotNull DefusalGameState instance) {
        // Each transition builds a new instance, so every round starts with a full countdown of
        // the configured freeze duration.
        this.roundTimer = new CountdownTimer(0, instance.getConfig().getFreezeDuration()).setWarningThreshold(5);
    }

    @Override
    public void onStart(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        context.getGame().startRound(context.getLevel());
    }

    @Override
    public void tick(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        this.roundTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        // The stage finishes only on timer expiry. Game state such as a round being decided does
        // not end it early.
        return !this.roundTimer.isRunning();
    }

    @Override
    public void onEnd(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        // endFreezeTime runs on exit, after the timer has run out, and before ObjectivePhase is
        // constructed.
        context.getGame().endFreezeTime();
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> nextStage(@NotNull DefusalGameState instance) {
        return new ObjectivePhase(instance);
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull DefusalGameState instance) {
        return this.roundTimer;
    }
}
