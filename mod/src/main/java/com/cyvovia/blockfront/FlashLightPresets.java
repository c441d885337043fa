/*
 * Offers two shared FlashLight instances: one with all defaults, and one differing only by rate
 * limiting.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class FlashLightPresets {

    @NotNull
    public static final FlashLight DEFAULT = new FlashLight();

    @NotNull
    public static final FlashLight RATE_LIMITED = new FlashLight().setRateLimited(true);
}
