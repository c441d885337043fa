/*
 * Fixed match limits; MAX_PLAYERS is two full teams, 10 × 2 = 20.
 */
package com.cyvovia.blockfront;

public class MatchLimits {

    public static final int MIN_PLAYERS = 2;
    public static final int MAX_TEAM_SIZE = 10;
    public static final int MAX_PLAYERS = MAX_TEAM_SIZE * 2;
    public static final int ROUND_TIME_LIMIT = 35;
}
