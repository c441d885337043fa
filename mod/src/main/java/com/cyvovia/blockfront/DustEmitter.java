package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;

/**
 * An emitter at a wheel or track that kicks up dust, only while the vehicle moves.
 */
public class DustEmitter extends SmokeEmitter {
    public DustEmitter(Vec3 position) {
        super(ParticleTypes.SMOKE, position);
    }

    @Override
    public void emit(Vehicle vehicle) {
        if (vehicle.getSpeed() > 0.01F) super.emit(vehicle);
    }
}
