/*
 * Emits block-textured particles at an offset from a vehicle. The offset is turned by the
 * vehicle's m_146908_ angle, and the texture comes from the block directly under the emission
 * point. Emission happens only while the vehicle reports moving forward, moving backward or
 * turning.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockParticleEmitter<V extends VehicleEntity> extends ParticleEmitter<V> {
   public BlockParticleEmitter(Vec3 offset) {
      super(offset);
   }

   // Uses the block below the emitter position as the particle texture
   @Override
   public ParticleOptions createOptions(V vehicle) {
      Vec3 position = vehicle.m_20318_(1.0F);
      // The offset is rotated by the negated m_146908_ value, converted from degrees to radians,
      // minus a quarter turn (PI/2).
      Vec3 rotatedOffset = this.offset.m_82524_(-vehicle.m_146908_() * ((float)Math.PI / 180F) - ((float)Math.PI / 2F));
      Vec3 emitPosition = new Vec3(position.f_82479_ + rotatedOffset.f_82479_, position.f_82480_ + rotatedOffset.f_82480_, position.f_82481_ + rotatedOffset.f_82481_);
      // Each coordinate is floored and y is lowered by one, so an emit point at y = 64.3 samples
      // the block at y = 63.
      BlockState state = vehicle.m_9236_().m_8055_(new BlockPos((int)Math.floor(emitPosition.f_82479_), (int)Math.floor(emitPosition.f_82480_) - 1, (int)Math.floor(emitPosition.f_82481_)));
      return new BlockParticleOption(ParticleTypes.f_123794_, state);
   }

   @Override
   public boolean shouldEmit(V vehicle) {
      return vehicle.isMovingForward() || vehicle.isMovingBackward() || vehicle.isTurningLeft() || vehicle.isTurningRight();
   }
}
