/*
 * Declares three constants, ALL, PLAYERS_ONLY and SPECTATORS_ONLY, with no other members.
 */
package com.cyvovia.blockfront;

public enum TargetFilter {
    ALL,

    PLAYERS_ONLY,

    SPECTATORS_ONLY
}
