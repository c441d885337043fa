package com.cyvovia.bflib.cloud.common.player.display;

/**
 * Numeric format used by player-profile stat displays.
 */
public enum StatFormat {
    COUNT,
    RATIO,
    HOURS,
    /**
     * The bootcamp stat supplies 1.0 when completed and 0.0 otherwise.
     */
    YES_NO
}
