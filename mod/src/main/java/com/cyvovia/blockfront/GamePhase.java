package com.cyvovia.blockfront;

/**
 * Enumerates all possible game phases.
 * <p>
 * This enum represents the different stages a game can be in.
 *
 */
public enum GamePhase {
    /**
     * Constants are ordinals in declaration order, so reordering changes any ordinal-based
     * comparison.
     */
    IDLE,
    PRE_GAME,
    GAME,
    POST_GAME
}
