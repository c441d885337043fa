package com.cyvovia.blockfront;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** The kinds of player action a {@link TrackedGame} records; each has its key in the player's game data. */
public enum ActionType {
    PLAYER_ACTION;

    @NotNull
    public String getKey() {
        return "action_" + this.name().toLowerCase(Locale.ROOT);
    }
}
