/*
 * Looping ambient sound that starts silent and, each tick, moves its volume toward a target set
 * through setTargetVolume.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

public class SmoothedLoopSound extends AbstractTickableSoundInstance {
   private static final float volumeStep = 0.025F;
   private float targetVolume = 0.0F;

   public SmoothedLoopSound(SoundEvent event) {
      super(event, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
      this.looping = true;
      this.volume = 0.0F;
      // With no attenuation, the volume does not depend on the listener's distance from the sound.
      this.attenuation = Attenuation.NONE;
   }

   public void setTargetVolume(float value) {
      // The target is kept in 0..1, so out-of-range requests saturate.
      this.targetVolume = Mth.clamp(value, 0.0F, 1.0F);
   }

   public boolean canStartSilent() {
      return true;
   }

   public void tick() {
      this.volume = PositionHelper.stepTowards(this.volume, this.targetVolume, 0.025F);
   }
}
