package com.cyvovia.blockfront;

/**
 * Marks a non-player shooter that fires in support of a team; its gun hits deal a fifth of the gun's
 * damage (WeaponDamageHandler).
 */
public interface SupportEntity {
}
