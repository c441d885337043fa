package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * The stats games keep per player and per team. Each is a {@link Scoreboard} whose key names the
 * value in the game's player data and in a team's resources.
 */
public class MessageKind {
    @NotNull public static final Scoreboard SCORE = new Scoreboard("score");
    @NotNull public static final Scoreboard PLAYER_SCORE = new Scoreboard("player_score");
    @NotNull public static final Scoreboard KILLS = new Scoreboard("kills");
    /** The same stat as {@link #KILLS}, under the name the kill handlers use. */
    @NotNull public static final Scoreboard KILL = KILLS;
    @NotNull public static final Scoreboard KILL_STREAK = new Scoreboard("kill_streak");
    @NotNull public static final Scoreboard TEAM_SCORE = new Scoreboard("team_score");
    @NotNull public static final Scoreboard AIR_STRIKE_COOLDOWN = new Scoreboard("air_strike_cooldown");
    @NotNull public static final Scoreboard ASSISTS = new Scoreboard("assists");
    @NotNull public static final Scoreboard OBJECTIVES = new Scoreboard("objectives");
    @NotNull public static final Scoreboard MONEY = new Scoreboard("money");
    @NotNull public static final Scoreboard SHIELD = new Scoreboard("shield");
    @NotNull public static final Scoreboard MEDIC_HEAL = new Scoreboard("medic_heal");
    @NotNull public static final Scoreboard PRIMARY_COOLDOWN = new Scoreboard("primary_cooldown");
    @NotNull public static final Scoreboard SECONDARY_COOLDOWN = new Scoreboard("secondary_cooldown");
    @NotNull public static final Scoreboard SELECTED_CLASS = new Scoreboard("selected_class");
    @NotNull public static final Scoreboard MATCH_END = new Scoreboard("match_end");
    @NotNull public static final Scoreboard MATCH_WIN = new Scoreboard("match_win");
    @NotNull public static final Scoreboard GAME_RESULT = new Scoreboard("game_result");
    @NotNull public static final Scoreboard GOOD_GAME_SENT = new Scoreboard("good_game_sent");
    @NotNull public static final Scoreboard MATCH_KARMA = new Scoreboard("match_karma");

    protected MessageKind() {
    }
}
