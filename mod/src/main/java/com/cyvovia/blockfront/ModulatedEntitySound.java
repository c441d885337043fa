/*
 * A vehicle sound whose volume and pitch follow the vehicle's state every tick. Each tick it
 * copies the position, updates a fade level from the engine state, and picks one input per the
 * gating flags. It then ramps an unscaled volume toward on or off and plays the product of that
 * volume and the fade level.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ModulatedEntitySound<V extends Vehicle> extends SimpleSoundInstance implements TickableSoundInstance {
   public static final float ATTENUATION_NEAR = 2.5F;
   public static final float ATTENUATION_FAR = 6.0F;
   @NotNull
   final V owner;
   /**
    * The flags are checked in the order aim, state, move, and the first one set decides
    * audibility. With none set, the sound is audible only while the vehicle is not moving.
    */
   private final boolean moveGated;
   private final boolean aimGated;
   private final boolean stateGated;
   private float fadeLevel = 0.0F;
   /** The volume before the fade level scales it. */
   private float baseVolume = 0.0F;

   public ModulatedEntitySound(
      @NotNull V owner,
      boolean moveGated,
      boolean aimGated,
      boolean stateGated,
      boolean looping,
      @NotNull SoundEvent event,
      @NotNull Vec3 vec,
      float volume,
      float pitch
   ) {
      super(event, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), vec.x, vec.y, vec.z);
      this.moveGated = moveGated;
      this.aimGated = aimGated;
      this.stateGated = stateGated;
      this.owner = owner;
      this.looping = looping;
      this.volume = 0.0F;
   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   /**
    * Sets both the played and the unscaled volume, so the next tick keeps ramping from this value.
    */
   public void setVolume(float volume) {
      this.volume = volume;
      this.baseVolume = volume;
   }

   public boolean canStartSilent() {
      return true;
   }

   /**
    * Stops once the vehicle dies or is removed, whatever the volume.
    */
   public boolean isStopped() {
      return !this.owner.isAlive() || this.owner.isRemoved();
   }

   public void tick() {
      boolean engineRunning = this.owner.isEngineRunning();
      boolean moving = this.owner.isMovingForward() || this.owner.isMovingBackward();
      boolean boosting = this.owner.isBoosting();
      boolean rotating = this.owner.isRotatingLeft() || this.owner.isRotatingRight();
      boolean stateActive = this.owner.isStateActive();
      Vec3 position = this.owner.position();
      this.x = position.x;
      this.y = position.y;
      this.z = position.z;
      // The fade rises 0.1 per tick, or falls 0.025 when the sound is not state-gated and the
      // engine is off; from 1.0 it reaches 0 after 40 ticks.
      this.fadeLevel = Mth.clamp(this.fadeLevel + (!this.stateGated && !engineRunning ? -0.025F : 0.1F), 0.0F, 1.0F);
      // Which condition drives the volume depends on how this sound is gated
      boolean audible;
      if (this.aimGated) {
         audible = rotating;
      } else if (this.stateGated) {
         audible = stateActive;
      } else if (this.moveGated) {
         audible = moving;
      } else {
         audible = !moving;
      }

      // The target pitch is 1.1 only while boosting without rotating, and 1.0 otherwise.
      float targetPitch = boosting && !rotating ? 1.1F : 1.0F;
      this.pitch = PositionHelper.stepTowards(this.pitch, targetPitch, 0.01F);
      float volumeStep = audible ? 0.05F : -0.05F;
      // The unscaled volume is kept separately, and the fade level scales it only for playback.
      this.baseVolume = Mth.clamp(this.baseVolume + volumeStep, 0.0F, 1.0F);
      // For example, a base of 0.6 with a fade of 0.5 plays at 0.3.
      this.volume = this.baseVolume * this.fadeLevel;
   }
}
