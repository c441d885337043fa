/*
 * Three party roles: no party, host, or member.
 */
package com.cyvovia.bflib.cloud.common.player.status;

public enum PartyStatus {
    NONE, HOST, MEMBER
}
