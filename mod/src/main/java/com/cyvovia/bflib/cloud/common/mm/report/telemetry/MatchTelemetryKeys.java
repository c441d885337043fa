/*
 * Holds the string keys under which integer counters are stored in the telemetry stat maps, both
 * the match-wide map and each player's map. The class is only a set of constants and builds or
 * checks no map itself. A key that one side writes must therefore be spelled the same way on the
 * side that reads it.
 */
package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

/**
 * Stat keys carried in the stat maps of a {@link MatchTelemetry}. The strings are the wire format.
 */
public final class MatchTelemetryKeys {

    /**
     * Time and presence counters. Each value travels as a 32-bit int next to its key, so whatever
     * unit the producer uses must fit in an int.
     */
    public static final String TIME_PLAYED = "time_played";
    public static final String TIME_ALIVE = "time_alive";
    public static final String SPAWNS = "spawns";
    public static final String REJOINS = "rejoins";
    public static final String DISTANCE = "distance";

    /**
     * Kill and death breakdowns. Several share a theme with bits in the event flags field, but
     * this class ties no key to any flag, so the two are kept in step only by the code that fills
     * them.
     */
    public static final String KILLS = "kills";
    public static final String DEATHS = "deaths";
    public static final String ASSISTS = "assists";
    public static final String HEAL_ASSISTS = "heal_assists";
    public static final String HEADSHOT_KILLS = "headshot_kills";
    public static final String NOSCOPE_KILLS = "noscope_kills";
    public static final String BACKSTABS = "backstabs";
    public static final String FIRE_KILLS = "fire_kills";
    public static final String FIRST_BLOODS = "first_bloods";
    public static final String BOT_KILLS = "bot_kills";
    public static final String INFECTED_KILLS = "infected_kills";
    public static final String VEHICLE_KILLS = "vehicle_kills";
    public static final String MELEE_KILLS = "melee_kills";
    public static final String EXPLOSIVE_KILLS = "explosive_kills";
    public static final String LONG_SHOTS = "long_shots";
    public static final String LONGEST_KILL = "longest_kill";
    public static final String BEST_STREAK = "best_streak";
    public static final String DEATHS_BY_BOT = "deaths_by_bot";
    public static final String DEATHS_OTHER = "deaths_other";
    public static final String SUICIDES = "suicides";
    public static final String SPAWN_KILLS = "spawn_kills";
    public static final String SPAWN_DEATHS = "spawn_deaths";

    /**
     * Accuracy and damage counters for the stat maps. Per-weapon figures use fixed fields in the
     * weapon record instead of these keys.
     */
    public static final String SHOTS = "shots";
    public static final String HITS = "hits";
    public static final String HEADSHOT_HITS = "headshot_hits";
    public static final String DAMAGE_DEALT = "damage_dealt";
    public static final String DAMAGE_TAKEN = "damage_taken";

    /**
     * Score and objective-time counters.
     */
    public static final String SCORE = "score";
    /**
     * Unlike its neighbours, this value ends in an underscore. A startsWith scan on it will not
     * match the plain SCORE key, because "score" is shorter than "score_".
     */
    public static final String SCORE_PREFIX = "score_";
    public static final String CAPTURES = "captures";
    public static final String CAPTURE_ASSISTS = "capture_assists";
    public static final String CAPTURE_TIME = "capture_time";
    public static final String OBJECTIVE_TIME = "objective_time";
    public static final String DEFEND_TIME = "defend_time";
    public static final String CONTEST_TIME = "contest_time";

    /**
     * Kill and death counts split by position relative to the objective.
     */
    public static final String KILLS_DEFEND = "kills_defend";
    public static final String KILLS_ATTACK = "kills_attack";
    public static final String KILLS_ON_OBJECTIVE = "kills_on_objective";
    public static final String KILLS_NEAR_OBJECTIVE = "kills_near_objective";
    public static final String KILLS_CLOSE_OBJECTIVE = "kills_close_objective";
    public static final String KILLS_FAR = "kills_far";
    public static final String DEATHS_ON_OBJECTIVE = "deaths_on_objective";

    /**
     * Bot variants of the split above. Their strings repeat the player keys with a bot_ prefix,
     * and the last two have no player-kill counterpart in this class.
     */
    public static final String BOT_KILLS_DEFEND = "bot_kills_defend";
    public static final String BOT_KILLS_ATTACK = "bot_kills_attack";
    public static final String BOT_KILLS_ON_OBJECTIVE = "bot_kills_on_objective";
    public static final String BOT_KILLS_NEAR_OBJECTIVE = "bot_kills_near_objective";
    public static final String BOT_KILLS_CLOSE_OBJECTIVE = "bot_kills_close_objective";
    public static final String BOT_KILLS_FAR = "bot_kills_far";
    public static final String BOT_KILLS_KILLER_ON_OBJECTIVE = "bot_kills_killer_on_objective";
    public static final String BOT_KILLS_VICTIM_ON_OBJECTIVE = "bot_kills_victim_on_objective";

    /**
     * Round, class, team and abandonment counters.
     */
    public static final String ROUNDS_WON = "rounds_won";
    /**
     * Also a prefix rather than a full key. "class_time_" does not prefix "class_switches", so a
     * startsWith scan on it will not pick up that counter.
     */
    public static final String CLASS_TIME_PREFIX = "class_time_";
    public static final String CLASS_SWITCHES = "class_switches";
    public static final String TEAM_SWITCHES = "team_switches";
    public static final String ABANDONED = "abandoned";

    /**
     * Support action counters.
     */
    public static final String THROWABLES_THROWN = "throwables_thrown";
    public static final String HEALS_GIVEN = "heals_given";
    public static final String AMMO_GIVEN = "ammo_given";
    public static final String CRATES_OPENED = "crates_opened";
    public static final String CALLOUTS = "callouts";

    public static final String KARMA = "karma";

    /**
     * Match-wide keys. The MATCH_ part exists only in the Java names, and the stored strings carry
     * no such prefix. They therefore share one namespace with the per-player keys, and if two keys
     * were equal inside one map, readStats would keep only the last value read.
     */
    public static final String MATCH_PLAYERS_START = "players_start";
    public static final String MATCH_PLAYERS_PEAK = "players_peak";
    public static final String MATCH_PLAYERS_END = "players_end";
    public static final String MATCH_JOINS = "joins";
    public static final String MATCH_LEAVES = "leaves";
    public static final String MATCH_BOTS = "bots";
    public static final String MATCH_ROUNDS = "rounds";
    public static final String MATCH_OBJECTIVES = "objectives";
    public static final String MATCH_OBJECTIVE_FLIPS = "objective_flips";
    public static final String MATCH_FIRST_CAPTURE_SECOND = "first_capture_second";
    public static final String MATCH_LEAD_CHANGES = "lead_changes";
    public static final String MATCH_AXIS_OBJECTIVE_TIME = "axis_objective_time";
    public static final String MATCH_ALLIES_OBJECTIVE_TIME = "allies_objective_time";
    public static final String MATCH_NEUTRAL_OBJECTIVE_TIME = "neutral_objective_time";
    public static final String MATCH_CONTESTED_OBJECTIVE_TIME = "contested_objective_time";
    /**
     * Counters for dropped events and for the movement grid's cell, flow and drop counts.
     */
    public static final String MATCH_EVENTS_DROPPED = "events_dropped";
    public static final String MATCH_MOVEMENT_CELLS = "movement_cells";
    public static final String MATCH_MOVEMENT_FLOWS = "movement_flows";
    public static final String MATCH_MOVEMENT_DROPPED = "movement_dropped";
    /**
     * Tick time and ping samples, each as an average and a maximum.
     */
    public static final String MATCH_TICK_TIME_AVG = "tick_time_avg";
    public static final String MATCH_TICK_TIME_MAX = "tick_time_max";
    public static final String MATCH_PING_AVG = "ping_avg";
    public static final String MATCH_PING_MAX = "ping_max";

    /**
     * The private constructor stops the class from being instantiated, so it is used only through
     * its static fields.
     */
    private MatchTelemetryKeys() {}
}
