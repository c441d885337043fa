/*
 * Each constant holds a function that decides, for an active match, whether that win condition has
 * been met.
 */
package com.cyvovia.blockfront;

import java.util.function.Function;

import javax.annotation.Nonnull;

public enum WinCondition {
    DOMINATION_HALF_SCORE((game) -> {
        // Met once either team's score reaches 250.
        if (game instanceof DominationGame) {
            final DominationGame dGame = (DominationGame) game;
            final ConquestMode2 _MODE = dGame.getMode();

            // Team stats are looked up by the names "Axis" and "Allies", and the asserts check
            // those lookups only when assertions are enabled.
            final PlayerStats _AXIS_STATS = _MODE.getStats("Axis");
            assert _AXIS_STATS != null;
            final int _AXIS_SCORE = _AXIS_STATS.getValue(TeamKey.SCORE);

            final PlayerStats _ALLIES_STATS = _MODE.getStats("Allies");
            assert _ALLIES_STATS != null;
            final int _ALLIES_SCORE = _ALLIES_STATS.getValue(TeamKey.SCORE);

            // For example, scores of 250 and 40 meet the condition, while 249 and 249 do not.
            return _AXIS_SCORE >= 250 || _ALLIES_SCORE >= 250;
        } else {
            return false;
        }
    });

    public final Function<ActiveMatch<?, ?, ?, ?>, Boolean> condition;

    WinCondition(@Nonnull Function<ActiveMatch<?, ?, ?, ?>, Boolean> condition) {
        this.condition = condition;
    }
}
