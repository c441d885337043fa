/*
 * A looping vehicle sound that follows the vehicle. It fades toward full volume while the
 * vehicle's input state reports movement above 0.01 on either axis, fades toward silence
 * otherwise, and stops when the vehicle is no longer alive.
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

public class ReactiveEntitySound<V extends Vehicle> extends SimpleSoundInstance implements TickableSoundInstance {
   final V owner;

   public ReactiveEntitySound(@NotNull V owner, @NotNull SoundEvent event, @NotNull Vec3 vec, float volume, float pitch) {
      super(event, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), vec.x, vec.y, vec.z);
      this.owner = owner;
      this.looping = true;
   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   public void setVolume(float volume) {
      this.volume = volume;
   }

   public boolean isStopped() {
      return !this.owner.isAlive();
   }

   public void tick() {
      Vec3 position = this.owner.position();
      this.x = position.x;
      this.y = position.y;
      this.z = position.z;
      FloatFloatPair movement = this.owner.inputState.getMovement();
      // Only positive values count, so negative movement on both axes leaves the sound fading out.
      boolean active = movement.firstFloat() > 0.01F || movement.secondFloat() > 0.01F;
      // Closes 30% of the gap each tick; falling from 1.0 it reads 0.7, then 0.49.
      this.volume = Mth.lerp(0.3F, this.volume, active ? 1.0F : 0.0F);
   }
}
