package com.cyvovia.blockfront;

/**
 * The local player's aim spread, eased each tick by {@link WeaponAimTracker} (previousSpread keeps
 * the last tick's value for interpolation) and sent with each shot.
 */
public class AimConstants {
    public static float currentSpread = 0.0F;
    public static float previousSpread = 0.0F;
}
