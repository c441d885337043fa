/*
 * Passes a 20-second countdown to its team-spawn parent stage, and then moves on to a fresh
 * GameStartHandler.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class GameStartFactory extends TeamSpawnStage<GameModeSettings, TeamDeathmatch> {
    public static final int COUNTDOWN_SECONDS = 20;

    public GameStartFactory() {
        super(COUNTDOWN_SECONDS);
    }

    @NotNull
    @Override
    public GameStage<GameModeSettings, TeamDeathmatch> nextStage(@NotNull GameModeSettings settings) {
        return new GameStartHandler();
    }
}
