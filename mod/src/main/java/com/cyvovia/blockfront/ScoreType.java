package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

/**
 * Keys of the per-player and per-team values a game keeps (stats, timers, flags), and of the
 * reasons a game ends. The key is the name the value is stored under.
 */
public enum ScoreType {
    SCORE("score"),
    KILLS("kills"),
    DEATHS("deaths"),
    ASSISTS("assists"),
    KILL_STREAK("kill_streak"),
    POINTS("points"),
    TEAM_SCORE("team_score"),
    TICKETS("tickets"),
    // Both names stand for the one count of rounds a team has won.
    ROUND_WINS("round_wins"),
    ROUNDS_WON("round_wins"),
    HEAL("heal"),
    WAR_CRY("war_cry"),
    WAR_CRY_COOLDOWN("war_cry_cooldown"),
    WAR_CRY_ALLY_TIMER("war_cry_ally_timer"),
    // Both names stand for the one class a player picked (its SoldierClass ordinal).
    CLASS("selected_class"),
    SELECTED_CLASS("selected_class"),
    SELECTED_CLASS_LEVEL("selected_class_level"),
    SKIN_CLASS("skin_class"),
    SPAWN_PROTECTION("spawn_protection"),
    ALIVE("alive"),
    COOLDOWN("cooldown"),
    VEHICLE_KILL("vehicle_kill"),
    KARMA_REWARDED("karma_rewarded"),
    MATCH_KARMA("match_karma"),
    MATCH_PLAYED("match_played"),
    LEAVE("leave"),
    TIME_UP("time_up"),
    MATCH_END("match_end"),
    GAME_OVER("game_over");

    @Nonnull private final String key;

    ScoreType(@Nonnull String key) {
        this.key = key;
    }

    @Nonnull
    public String getKey() {
        return this.key;
    }
}
