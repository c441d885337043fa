/*
 * Fade animation whose renderer is a scoreboard header widget built for the given game.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class FadeInAnimation extends FadeAnimation {

    @Override
    @NotNull
    public TrackerElement createRenderer(@NotNull Game<?, ?, ?> game) {
        return new ScoreboardHeaderWidget(game);
    }
}
