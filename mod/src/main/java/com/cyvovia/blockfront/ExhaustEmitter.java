package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

/** SmokeEmitter under its 016 name. */
public class ExhaustEmitter extends SmokeEmitter {
    public ExhaustEmitter(ParticleOptions particle, Vec3 position) {
        super(particle, position);
    }

    public ExhaustEmitter setOffset(Vec3 velocity) {
        this.withVelocity(velocity);
        return this;
    }
}
