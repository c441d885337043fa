package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Optional preparation stage between rounds, reached only when the instance reports prep is
 * required. It is always followed by RoundPhase2.
 */
public class PrepPhase extends GameStage<GameInstance, GameWorld> implements TimedStage<GameInstance, GameWorld> {
    @NotNull
    private final CountdownTimer prepTimer;

    public PrepPhase(@NotNull GameInstance instance) {
        final int duration = instance.getMode().getConfig().getPrepDuration();
        // The warning value equals the whole prep duration, unlike the fixed 5 or 10 used by the
        // other timed phases.
        this.prepTimer = new CountdownTimer(0, duration).withWarning(duration);
    }

    @Override
    public void onEnter(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        // Players are reset before startPrep, matching the order used at match end.
        PlayerLookup.resetPlayers(context.getManager(), context.getPlayers());
        context.getGame().startPrep();
    }

    @Override
    public void onTick(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        this.prepTimer.tick(context.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<GameInstance, GameWorld> context) {
        return !this.prepTimer.isActive();
    }

    @Override
    @NotNull
    public GameStage<GameInstance, GameWorld> next(@NotNull GameInstance instance) {
        return new RoundPhase2(instance);
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull GameInstance instance) {
        return this.prepTimer;
    }
}
