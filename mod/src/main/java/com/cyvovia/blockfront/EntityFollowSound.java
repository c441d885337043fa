/*
 * Looping ambient sound that moves to the entity's position every tick. It fades in while the
 * entity is rotating and out when rotation stops, and it stops once the entity is no longer alive.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EntityFollowSound<V extends MountedEntity> extends SimpleSoundInstance implements TickableSoundInstance {
   final V entity;

   public EntityFollowSound(@NotNull V entity, @NotNull SoundEvent sound, @NotNull Vec3 pos, float volume, float pitch) {
      super(sound, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z);
      this.entity = entity;
      this.looping = true;
   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   public void setVolume(float volume) {
      this.volume = volume;
   }

   public boolean isStopped() {
      return !this.entity.isAlive();
   }

   public void tick() {
      Vec3 pos = this.entity.position();
      this.x = pos.x;
      this.y = pos.y;
      this.z = pos.z;
      FloatFloatPair angles = this.entity.rotationInput.getRotationSpeed();
      // Only components above 0.01 count, so a negative rotation speed does not enable the sound.
      boolean enable = angles.firstFloat() > 0.01F || angles.secondFloat() > 0.01F;
      // Each tick closes 30% of the remaining gap; from 0 toward 1 the volume goes to 0.3, then
      // 0.51, then 0.657.
      this.volume = Mth.lerp(0.3F, this.volume, enable ? 1.0F : 0.0F);
   }
}
