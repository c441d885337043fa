/*
 * Lists the reasons a score award can have, each with a lowercase string key and an objective
 * flag. Only CAPTURE, DEFEND, PLANT and DEFUSE set the flag; the one-argument constructor defaults
 * it to false.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public enum ScoreReason {
    KILL("kill"),
    BOT_KILL("bot_kill"),
    INFECTED_KILL("infected_kill"),
    /**
     * The key here is "streak" rather than the lowercased constant name, so keys cannot be derived
     * from name().
     */
    KILL_STREAK("streak"),
    LONG_SHOT("long_shot"),
    FIRST_BLOOD("first_blood"),
    CAPTURE("capture", true),
    DEFEND("defend", true),
    HEAL("heal"),
    HEAL_ASSIST("heal_assist"),
    CRATE("crate"),
    WAVE_SURVIVED("wave_survived"),
    ROLE_POINTS("role_points"),
    TRAINING("training"),
    PLANT("plant", true),
    DEFUSE("defuse", true);

    @NotNull
    private final String key;

    private final boolean objective;

    ScoreReason(@NotNull String key) {
        this(key, false);
    }

    ScoreReason(@NotNull String key, boolean objective) {
        this.key = key;
        this.objective = objective;
    }

    @NotNull
    public String getKey() {
        return this.key;
    }

    public boolean isObjective() {
        return this.objective;
    }
}
