package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A point on the vehicle that gives off particles while the engine runs, at an offset from the centre and
 * with a start velocity.
 */
public class SmokeEmitter extends SeatMarker {
    @Nullable
    public final ParticleOptions particle;
    public Vec3 velocity = Vec3.ZERO;

    public SmokeEmitter(@Nullable ParticleOptions particle, Vec3 position) {
        super(position);
        this.particle = particle;
    }

    public SmokeEmitter withVelocity(Vec3 velocity) {
        this.velocity = velocity;
        return this;
    }

    /** Client side: one particle at the emitter, turned with the vehicle. */
    public void emit(Vehicle vehicle) {
        if (this.particle == null) return;
        Vec3 at = this.position.yRot(-vehicle.getYRot() * ((float) Math.PI / 180F)).add(vehicle.position());
        vehicle.level().addParticle(this.particle, at.x, at.y, at.z, this.velocity.x, this.velocity.y, this.velocity.z);
    }
}
