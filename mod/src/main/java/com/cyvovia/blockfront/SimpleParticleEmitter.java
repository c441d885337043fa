/*
 * Emits one fixed simple particle type at an offset from a vehicle while it reports forward or
 * backward movement; turning alone does not emit.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;

public class SimpleParticleEmitter<V extends VehicleEntity> extends ParticleEmitter<V> {
   public final SimpleParticleType particleType;

   public SimpleParticleEmitter(SimpleParticleType particleType, Vec3 offset) {
      super(offset);
      this.particleType = particleType;
   }

   /**
    * createOptions goes through this method, so an override can choose the particle type per
    * vehicle.
    */
   public SimpleParticleType getParticleType(V vehicle) {
      return this.particleType;
   }

   @Override
   public boolean shouldEmit(V vehicle) {
      return vehicle.isMovingForward() || vehicle.isMovingBackward();
   }

   @Override
   public ParticleOptions createOptions(VehicleEntity vehicle) {
      // The particle type is returned as the options, since a simple particle type serves as its
      // own options.
      return this.getParticleType((V)vehicle);
   }
}
