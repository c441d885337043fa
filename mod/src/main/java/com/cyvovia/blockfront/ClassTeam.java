package com.cyvovia.blockfront;

/**
 * The side that may pick a class: DEFAULT is open to both, ALLIES and AXIS to that side alone.
 */
public enum ClassTeam {
    DEFAULT,
    ALLIES,
    AXIS
}
