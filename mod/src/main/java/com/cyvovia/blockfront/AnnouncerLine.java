package com.cyvovia.blockfront;

/**
 * Enum representing all possible announcer voice lines.
 */
public enum AnnouncerLine {
    /**
     * Each constant is a key in AnnouncerVoiceSet, and a set may leave any of them unmapped.
     */
    CONCLUDE,
    CONCLUDE_GENERIC,
    START,
    START_GENERIC,
    SUSPENSE_ONE,
    SUSPENSE_TWO,
    SUSPENSE_THREE,
    WARMUP,
    OFFENSIVE_POINT_TAKEN,
    OFFENSIVE_REINFORCEMENTS_HINT,
    OFFENSIVE_REINFORCEMENTS_ARRIVE;
}
