/*
 * Idle stage that does nothing per tick and completes as soon as any player is present. Its
 * successor is built by the supplier at the moment of transition.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class WaitingStage<G extends Game<G, P, ?>, P extends GameState<G>>
        extends GameStage<G, P> {

    @NotNull
    private final Supplier<? extends GameStage<G, P>> nextStageSupplier;

    public WaitingStage(@NotNull Supplier<? extends GameStage<G, P>> s) {
        nextStageSupplier = s;
    }

    @Override
    public void tick(@NotNull PhaseContext<G, P> context) {
    }

    @Override
    public boolean isComplete(@NotNull PhaseContext<G, P> context) {
        return !context.getPlayers().isEmpty();
    }

    @Override
    @NotNull
    public GameStage<G, P> next(@NotNull G game) {
        return nextStageSupplier.get();
    }

    @Override
    @NotNull
    public GameCategory getPhase() {
        return GameCategory.IDLE;
    }
}
