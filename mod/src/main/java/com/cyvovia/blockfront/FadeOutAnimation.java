/*
 * Fade animation whose renderer is a kill streak widget built for the given game.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class FadeOutAnimation extends FadeAnimation {

    @Override
    @NotNull
    public HudElement createRenderer(@NotNull Game<?, ?, ?> game) {
        return new KillStreakWidget(game);
    }
}
