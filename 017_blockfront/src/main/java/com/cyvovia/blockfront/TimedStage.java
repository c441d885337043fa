package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A stage that exposes a countdown timer; it may return null.
 */
public interface TimedStage<G extends Game<G, P, ?>, P extends GameState<G>> {

    @Nullable
    CountdownTimer getTimer(@NotNull G game);
}
