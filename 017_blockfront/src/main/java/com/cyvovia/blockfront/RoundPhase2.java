package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Timed round stage. It always hands over to ObjectivePhase once its countdown stops being active.
 */
public class RoundPhase2 extends GameStage<GameInstance, GameWorld> implements TimedStage<GameInstance, GameWorld> {
    private static final int ROUND_LIMIT = 5;
    @NotNull
    private final CountdownTimer roundTimer;

    public RoundPhase2(@NotNull GameInstance instance) {
        // Each transition builds a new instance, so every round starts with a full countdown of
        // the configured round duration.
        this.roundTimer = new CountdownTimer(0, instance.getMode().getConfig().getRoundDuration()).withWarning(5);
    }

    @Override
    public void onEnter(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        context.getGame().startRound(context.getLevel());
    }

    @Override
    public void onTick(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        this.roundTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        // The stage finishes only on timer expiry. Game state such as a round being decided does
        // not end it early.
        return !this.roundTimer.isActive();
    }

    @Override
    public void onExit(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        // endRound runs on exit, after the timer has run out, and before ObjectivePhase is
        // constructed.
        context.getGame().endRound();
    }

    @Override
    @NotNull
    public GameStage<GameInstance, GameWorld> next(@NotNull GameInstance instance) {
        return new ObjectivePhase(instance);
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull GameInstance instance) {
        return this.roundTimer;
    }
}
