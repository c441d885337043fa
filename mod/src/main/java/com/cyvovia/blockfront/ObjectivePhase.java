/*
 * Main playing stage of a defusal round. Each tick it advances the objective timer only while the
 * round is open and the bomb is not planted; when the timer runs out it reports a round timeout to
 * the game. The stage ends once the game says the round is over, and always hands off to the
 * intermission selector.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class ObjectivePhase extends GameStage<DefusalGameState, ServerDefusalMode> implements TimedStage<DefusalGameState, ServerDefusalMode> {
    private static final int OBJECTIVE_LIMIT = 10;
    @NotNull
    private final CountdownTimer objectiveTimer;

    public ObjectivePhase(@NotNull DefusalGameState instance) {
        this.objectiveTimer = new CountdownTimer(0, instance.getConfig().getObjectiveDuration()).setWarningThreshold(10);
    }

    @Override
    public void tick(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        final DefusalGameState instance = context.getGame();
        // Once the bomb is planted the countdown stops advancing, so how long the stage lasts
        // after that depends on the game state alone.
        if (!instance.isRoundOver() && !instance.getBomb().isPlanted()) {
            this.objectiveTimer.tick(context.getPlayers());
            if (!this.objectiveTimer.isRunning()) {
                // A timeout is reported only from inside this guard, so it cannot fire after a
                // plant or once the round is over.
                instance.onRoundTimeout();
            }
        }
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        // Finishing does not depend on the timer at all, only on the round-over flag.
        return context.getGame().isRoundOver();
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> nextStage(@NotNull DefusalGameState instance) {
        return new GamePhaseSelector(instance);
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull DefusalGameState instance) {
        return this.objectiveTimer;
    }
}
