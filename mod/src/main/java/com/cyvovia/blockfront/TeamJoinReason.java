/*
 * Declares two constants, NEW and SWITCH_TEAMS, with no other members.
 */
package com.cyvovia.blockfront;

public enum TeamJoinReason {
    NEW,
    SWITCH_TEAMS
}
