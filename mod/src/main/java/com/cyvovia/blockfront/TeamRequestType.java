/*
 * Two request kinds: a new request or a team switch.
 */
package com.cyvovia.blockfront;

public enum TeamRequestType {
    NEW,
    SWITCH_TEAMS
}
