package com.cyvovia.blockfront;

/** The client ammo and reload prediction of {@link ReloadTracker}, under the name the HUD files call it by. */
public final class WeaponUtil extends ReloadTracker {
    private WeaponUtil() {
    }
}
