package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * The stats and per-player values under the name part 017 uses: every {@link MessageKind} stat,
 * plus the values only 017 reads or writes.
 */
public final class EndReason extends MessageKind {
    @NotNull public static final Scoreboard DEATHS = new Scoreboard("deaths");
    @NotNull public static final Scoreboard MVPS = new Scoreboard("mvps");
    @NotNull public static final Scoreboard OBJECTIVE = OBJECTIVES;
    @NotNull public static final Scoreboard POINTS = new Scoreboard("points");
    @NotNull public static final Scoreboard WARCRY = new Scoreboard("war_cry");
    @NotNull public static final Scoreboard ENCHANT_ID = new Scoreboard("enchant_id");
    @NotNull public static final Scoreboard ENCHANT_LEVEL = new Scoreboard("enchant_level");
    /** The player's outcome flags: none yet, left the match, a new round began, an event fired. */
    @NotNull public static final Scoreboard NONE = new Scoreboard("none");
    @NotNull public static final Scoreboard LEFT = new Scoreboard("leave");
    @NotNull public static final Scoreboard ROUND_START = new Scoreboard("round_start");
    @NotNull public static final Scoreboard E = new Scoreboard("event");

    private EndReason() {
    }
}
