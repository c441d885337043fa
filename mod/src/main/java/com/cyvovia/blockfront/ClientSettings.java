package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Names of client settings as the HUD reads them; each is the ClientConfig setting of that name.
 */
public final class ClientSettings {
    @NotNull public static final ToggleSetting HIT_DIRECTION_INDICATORS = ClientConfig.hitDirectionIndicators;
    @NotNull public static final ToggleSetting DAMAGE_OVERLAY = ClientConfig.damageOverlay;
    @NotNull public static final ToggleSetting MUZZLE_FLASH = ClientConfig.muzzleFlash;
    @NotNull public static final ToggleSetting CUSTOM_CROSSHAIR = ClientConfig.crosshairEnabled;
    @NotNull public static final ToggleSetting customMainMenu = ClientConfig.customMainMenu;

    private ClientSettings() {
    }
}
