/*
 * Declares three constants, ANYONE, SAME_TEAM and NONE, with no other members.
 */
package com.cyvovia.blockfront;

public enum TeamAccess {

    ANYONE,

    SAME_TEAM,

    NONE
}
