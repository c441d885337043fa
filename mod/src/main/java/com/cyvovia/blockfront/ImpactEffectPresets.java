/*
 * Provides two shared ImpactEffect instances. FLASH_VARIANT differs from DEFAULT only by using
 * ParticleRegistry.IMPACT_FLASH as its particle.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class ImpactEffectPresets {

    @NotNull
    public static final ImpactEffect DEFAULT = new ImpactEffect();

    @NotNull
    public static final ImpactEffect FLASH_VARIANT = new ImpactEffect()
            .setParticle(ParticleRegistry.IMPACT_FLASH);
}
