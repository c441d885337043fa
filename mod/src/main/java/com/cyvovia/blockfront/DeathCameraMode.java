package com.cyvovia.blockfront;

/**
 * DeathCameraMode defines the available death camera modes.
 */
public enum DeathCameraMode {
    /**
     * Constants keep declaration order; ordinal() and values() follow it.
     */
    NONE,

    CINEMATIC,

    RAGDOLL
}
