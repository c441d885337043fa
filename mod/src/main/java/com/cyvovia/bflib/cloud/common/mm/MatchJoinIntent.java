package com.cyvovia.bflib.cloud.common.mm;

/**
 * Why a player is scheduled into a match: to play in it or to watch it (see MatchData's players
 * and spectators). Sent by ordinal.
 */
public enum MatchJoinIntent {
    PLAY,
    SPECTATE
}
