/*
 * Lets a game stage expose its countdown, or null when it has none.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface CountdownProvider<G extends Game<G, ?, ?>> {

    @Nullable Countdown getCountdown(@Nonnull G game);
}
