package com.cyvovia.blockfront;

/**
 * A game that scales the gun damage its players take on the hit itself (WeaponDamageHandler).
 */
public interface ScaledDamageGame {
    float getDamageMultiplier();
}
