/*
 * Option-less particle type that forwards its limiter override flag to SimpleParticleType.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.SimpleParticleType;

public class CustomParticleType extends SimpleParticleType {

    public CustomParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
