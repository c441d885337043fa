/*
 * Stages that expose a countdown timer for a game, or null when they have none.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public interface TimedPhase<G extends Game<G, P, ?>, P extends MapProvider<G>> {
    @Nullable
    CountdownTimer getTimer(@NotNull final G game);
}
