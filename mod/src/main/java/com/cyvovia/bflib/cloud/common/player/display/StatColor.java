package com.cyvovia.bflib.cloud.common.player.display;

/**
 * Logical color used by player stat displays.
 */
public enum StatColor {
    WHITE,
    GRAY,
    DARK_GRAY,
    GREEN,
    RED,
    DARK_RED,
    YELLOW,
    GOLD,
    AQUA,
    LIGHT_PURPLE,
    BLUE,
    /**
     * In STATS, QUALITY is given only to the two ratio stats, K/D and HS/K.
     */
    QUALITY
}
