package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

/**
 * This class stores types of game events.
 *
 */
public enum GameEventType {

    /**
     * GameEvent for when a game ends.
     */
    GAME_END("game_end"),

    /**
     * GameEvent for when a game starts.
     */
    GAME_START("game_start");

    /**
     * The event's name.
     */
    final String name;

    /**
     * Constructs a new {@link GameEventType} for the given name.
     *
     * @param name The name of the {@link GameEventType}.
     */
    GameEventType(String name) {
        this.name = name;
    }

    /**
     * Returns the {@link GameEventType} with the given name, or {@code null} if there is none.
     *
     * @param name The name of the {@link GameEventType}.
     */
    @Nullable
    public static GameEventType fromName(@Nonnull String name) {
        // Linear scan with a case-sensitive exact match. Unknown names return null, so callers
        // must handle null.
        for (GameEventType value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the name of the {@link GameEventType}.
     */
    public String getName() {
        return this.name;
    }
}
