package com.cyvovia.blockfront;

/**
 * Handles item-related setup and initialization.
 */
public final class ItemSetup {

    /**
     * Sets the HUD renderer of the flamethrower guns.
     */
    public static void applyDefaults() {
        // The get() calls need the items to be registered already. Both flamethrowers share one
        // renderer.
        ItemRegistry.gunM2Flamethrower.get().setHudRenderer(EffectFactories.flamethrowerFactory);
        ItemRegistry.gunFlammenwerfer34.get().setHudRenderer(EffectFactories.flamethrowerFactory);
    }
}
