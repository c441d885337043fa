package com.cyvovia.blockfront;

/**
 * Timings (in seconds) and sizes of the defusal mode.
 */
public final class DefusalConfig {
    public static final DefusalConfig DEFAULT = new DefusalConfig();

    private final int warmupDuration = 60;
    private final int prepDuration = 15;
    private final int freezeDuration = 20;
    private final int objectiveDuration = 115;
    private final int intermissionDuration = 7;
    private final int matchEndDuration = 20;
    private final int teamSize = 5;
    private final int bombFuseTime = 40 * 20;
    private final int bombSearchRadius = 16;
    private final ExplosionSettings explosion = new ExplosionSettings(4.0, 24.0);

    public int getWarmupDuration() {
        return this.warmupDuration;
    }

    public int getPrepDuration() {
        return this.prepDuration;
    }

    /** The freeze (buy) time at the start of each round. */
    public int getFreezeDuration() {
        return this.freezeDuration;
    }

    /** The live time of each round, in which the bomb can be planted. */
    public int getObjectiveDuration() {
        return this.objectiveDuration;
    }

    public int getIntermissionDuration() {
        return this.intermissionDuration;
    }

    public int getMatchEndDuration() {
        return this.matchEndDuration;
    }

    public int getTeamSize() {
        return this.teamSize;
    }

    /** Ticks from plant to explosion. */
    public int getBombFuseTime() {
        return this.bombFuseTime;
    }

    public int getBombSearchRadius() {
        return this.bombSearchRadius;
    }

    public ExplosionSettings getExplosion() {
        return this.explosion;
    }
}
