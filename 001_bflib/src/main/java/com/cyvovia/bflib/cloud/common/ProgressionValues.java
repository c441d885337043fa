/*
 * Fixed experience awards and one drop chance used by progression code; every value is a
 * compile-time constant. Amounts are plain point counts, for example one game win gives
 * EXP_PER_GAME_WIN, 100.
 */
package com.cyvovia.bflib.cloud.common;

public class ProgressionValues
{
    public final static float CHALLENGE_SKIN_DROP_CHANCE = 0.5f;
    public final static int EXP_PER_ITEM_KILL_CHALLENGE = 20;
    public final static int EXP_PER_KILL_CHALLENGE = 20;

    /**
     * How much EXP do you get for completing all challenges.
     */
    public final static int EXP_PER_CHALLENGES_ALL_COMPLETE = 100;

    /**
     * Bootcamp completion
     */
    public static final int EXP_FOR_COMPLETING_BOOTCAMP = 50;

    /**
     * Generic
     */
    public static final int EXP_PER_GAME = 50;
    /**
     * Per-event awards; for example a headshot kill may add EXP_PER_HEADSHOT, 5, alongside
     * EXP_PER_KILL, 5, if callers grant both.
     */
    public static final int EXP_PER_GAME_WIN = 100;
    public static final int EXP_PER_KILL = 5;
    public static final int EXP_PER_FIRE_KILL = 6;
    public static final int EXP_PER_ASSIST = 1;
    public static final int EXP_PER_DEATH = 1;
    public static final int EXP_PER_BACKSTAB = 8;
    public static final int EXP_PER_HEADSHOT = 5;
    public static final int EXP_PER_NOSCOPE = 6;
    public static final int EXP_PER_FIRST_BLOOD = 15;
    public static final int EXP_PER_VEHICLE_KILL = 10;

    /**
     * Class specific
     */
    public static final int CLASS_EXP_PER_KILL = 5;
    /**
     * Class-specific awards are kept separate from the generic EXP_PER_* values above.
     */
    public static final int CLASS_EXP_PER_ASSIST = 2;

    /**
     * Matches
     */
    public static final int EXP_PER_INFECTED_MATCHES_WON = 200;

    /**
     * Rounds
     */
    public static final int EXP_PER_INFECTED_ROUNDS_WON = 25;
}
