/*
 * A stage that does nothing while it waits. It counts as finished as soon as any player is
 * present, then hands over to whatever stage the supplier returns, and it reports itself as idle
 * in the meantime.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class DelegatingPhase<G extends Game<G, P, ?>, P extends MapProvider<G>> extends GameStage<G, P> {
    @NotNull
    private final Supplier<? extends GameStage<G, P>> supplier;

    public DelegatingPhase(@NotNull Supplier<? extends GameStage<G, P>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void tick(@NotNull PhaseContext<G, P> context) {

    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<G, P> context) {
        return !context.getPlayers().isEmpty();
    }

    @Override
    public @NotNull GameStage<G, P> nextStage(@NotNull G game) {
        return this.supplier.get();
    }

    @Override
    public @NotNull GamePhase getTimeline() {
        return GamePhase.IDLE;
    }
}
