package com.cyvovia.bflib.cloud.common.mm;

/**
 * The state of one player inside a match ready-check.
 */
public enum MatchReadyState {
    /**
     * Ready-check outcome not yet decided.
     */
    WAITING,
    /**
     * The player accepted the match ready-check.
     */
    CONFIRMED,
    /**
     * The player declined the match ready-check.
     */
    FAILED,
    /**
     * The player did not respond to the match ready-check.
     */
    MISSED
}
