package com.cyvovia.bflib.cloud.common.player.display;

/**
 * Display category for player-profile statistics.
 */
public enum StatCategory {
    /**
     * In STATS, GENERAL holds exp, karma, time played and games played.
     */
    GENERAL,
    COMBAT,
    INFECTED,
    PVE
}
