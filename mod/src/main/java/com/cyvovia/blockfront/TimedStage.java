package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A stage that exposes a countdown timer; it may return null. The game reads it as a {@link TimedPhase}.
 */
public interface TimedStage<G extends Game<G, P, ?>, P extends GameState<G>> extends TimedPhase<G, P> {

    @Nullable
    CountdownTimer getTimer(@NotNull G game);
}
