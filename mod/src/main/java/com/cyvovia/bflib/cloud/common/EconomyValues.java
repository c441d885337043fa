/*
 * Holds fixed reward amounts in emeralds and experience as compile-time int constants, with no
 * behaviour of its own. Because they are static final primitives, Java copies their values into
 * any class that uses them when that class is compiled, so changing a value here needs those
 * callers rebuilt.
 */
package com.cyvovia.bflib.cloud.common;

public class EconomyValues {
    public static final int EMERALDS_PER_GUN_KILL_CHALLENGE = 3;
    public static final int EXP_PER_GUN_KILL_CHALLENGE = 20;
    public static final int EMERALDS_PER_KILL_CHALLENGE = 3;
    public static final int EXP_PER_KILL_CHALLENGE = 20;
    public static final int EXP_PER_CHALLENGES_ALL_COMPLETE = 100;
    public static final int EMERALDS_AFTER_RANK_UP = 10;
    public static final int EMERALDS_AFTER_PRESTIGE = 40;
    public static final int EXP_FOR_COMPLETING_BOOTCAMP = 50;
    public static final int EXP_PER_GAME = 50;
    public static final int EXP_PER_GAME_WIN = 100;
    public static final int EXP_PER_KILL = 5;
    public static final int CLASS_EXP_PER_KILL = 5;
    public static final int EXP_PER_ASSIST = 1;
    public static final int EXP_PER_DEATH = 1;
    public static final int EXP_PER_BACKSTAB = 8;
    public static final int EXP_PER_HEADSHOT = 5;
    public static final int EXP_PER_NOSCOPE = 6;
    public static final int EXP_PER_FIRST_BLOOD = 15;
    public static final int EXP_PER_VEHICLE_KILL = 10;
    /**
     * This value is far larger than the others: 1200 is twenty-four times the 50 given by
     * EXP_PER_INFECTED_ROUNDS_WON.
     */
    public static final int EXP_PER_INFECTED_MATCHES_WON = 1200;
    public static final int EXP_PER_INFECTED_ROUNDS_WON = 50;
}
