/*
 * Holds fixed reward amounts for progression: player experience per event, a separate set of class
 * experience amounts, a challenge skin drop chance, and two feature flag names. Other code reads
 * these constants; nothing here computes or awards experience.
 */
package com.cyvovia.bflib.cloud.common;

public class ProgressionValues {

    /**
     * A float chance rather than an int amount, unlike the experience values around it.
     */
    public static final float CHALLENGE_SKIN_DROP_CHANCE = 0.5f;
    public static final int EXP_PER_ITEM_KILL_CHALLENGE = 20;
    public static final int EXP_PER_KILL_CHALLENGE = 20;
    public static final int EXP_PER_CHALLENGES_ALL_COMPLETE = 100;
    public static final int EXP_FOR_COMPLETING_BOOTCAMP = 50;
    public static final int EXP_PER_GAME = 50;
    public static final int EXP_PER_GAME_WIN = 100;
    public static final int EXP_PER_KILL = 5;
    public static final int EXP_PER_FIRE_KILL = 6;
    public static final int EXP_PER_ASSIST = 1;
    public static final int EXP_PER_HEAL_ASSIST = 4;
    public static final int EXP_PER_DEATH = 1;
    public static final int EXP_PER_BACKSTAB = 8;
    public static final int EXP_PER_HEADSHOT = 5;
    public static final int EXP_PER_NOSCOPE = 6;
    public static final int EXP_PER_FIRST_BLOOD = 15;
    public static final int EXP_PER_VEHICLE_KILL = 10;
    /**
     * The CLASS_EXP values form a separate track from the player EXP values. A kill, for example,
     * has its own amount in each.
     */
    public static final int CLASS_EXP_PER_KILL = 5;
    public static final int CLASS_EXP_PER_ASSIST = 2;
    public static final int CLASS_EXP_PER_HEAL_ASSIST = 5;
    /**
     * Infected rewards are split into a per-match amount and a per-round amount.
     */
    public static final int EXP_PER_INFECTED_MATCHES_WON = 200;
    public static final int EXP_PER_INFECTED_ROUNDS_WON = 25;
    /**
     * A feature flag name used as a string key, not an experience amount.
     */
    public static final String FEATURE_FLAG_OBJECTIVE_REWARDS = "server_objective_rewards";
    public static final int EXP_PER_OBJECTIVE_SCORE = 8;
    public static final int CLASS_EXP_PER_OBJECTIVE_SCORE = 2;
    public static final int EXP_PER_MATCH_WIN = 50;
    public static final int EXP_PER_CAPTURE_CHALLENGE = 80;
    /**
     * A second feature flag name, kept next to the challenge rewards below.
     */
    public static final String FEATURE_FLAG_ONBOARDING_CHALLENGES = "cloud_onboarding_challenges";
    public static final int EXP_PER_MATCH_CHALLENGE = 100;
}
