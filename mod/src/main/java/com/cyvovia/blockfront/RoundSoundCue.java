/*
 * Names the eleven round audio moments that a RoundSoundSet maps to sound events.
 */
package com.cyvovia.blockfront;

/**
 * Sound cue identifiers for rounds.
 */
public enum RoundSoundCue {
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
    OFFENSIVE_REINFORCEMENTS_ARRIVE
}
