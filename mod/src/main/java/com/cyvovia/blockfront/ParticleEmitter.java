/*
 * Base class for particles attached to a vehicle. Subclasses decide when to emit and which
 * particle options to use. tryEmit checks shouldEmit and then adds one particle at the vehicle
 * position plus the offset, turned by getYRot, moving with the stored velocity.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class ParticleEmitter<V extends VehicleEntity> {
   public Vec3 offset;
   /**
    * Starts at zero; setVelocity returns this so it can be chained after the constructor.
    */
   public Vec3 velocity;

   public ParticleEmitter(Vec3 offset) {
      this.velocity = Vec3.ZERO;
      this.offset = offset;
   }

   public abstract boolean shouldEmit(V vehicle);

   public void tick(V vehicle) {
   }

   public ParticleEmitter<V> setVelocity(Vec3 velocity) {
      this.velocity = velocity;
      return this;
   }

   public abstract ParticleOptions createOptions(V vehicle);

   public void tryEmit(V vehicle) {
      if (this.shouldEmit(vehicle)) {
         this.emit(vehicle);
      }

   }

   private void emit(V vehicle) {
      Level level = vehicle.level();
      Vec3 position = vehicle.getPosition(1.0F);
      // Rotates by the negated getYRot in radians minus PI/2, which keeps the offset fixed
      // relative to the vehicle as it turns; with getYRot at 0 the offset is turned by -90
      // degrees.
      Vec3 rotatedOffset = this.offset.yRot(-vehicle.getYRot() * ((float)Math.PI / 180F) - ((float)Math.PI / 2F));
      // createOptions is called on each emission, so a subclass that reads the world, such as the
      // block below, sees the current state every time.
      level.addParticle(this.createOptions(vehicle), true, position.x + rotatedOffset.x, position.y + rotatedOffset.y, position.z + rotatedOffset.z, this.velocity.x, this.velocity.y, this.velocity.z);
   }
}
