package com.cyvovia.bflib.cloud.common.player;

/**
 * Whether player data belongs to a real player or is only shown (a display copy, e.g. in a menu).
 */
public enum PlayerDataType {
    PLAYER,
    DISPLAY
}
