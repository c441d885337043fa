/*
 * A looping ambient sound with no distance attenuation that starts silent. Each tick it passes its
 * volume, the target and 0.025 to PositionHelper.stepTowards, so callers fade it by changing the
 * target instead of the volume.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

public class FadingAmbientSound extends AbstractTickableSoundInstance {
   private static final float VOLUME_SLEW = 0.025F;
   private float targetVolume = 0.0F;

   public FadingAmbientSound(SoundEvent event) {
      super(event, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
      this.looping = true;
      this.volume = 0.0F;
      this.attenuation = SoundInstance.Attenuation.NONE;
   }

   public void setTargetVolume(float target) {
      // Targets outside 0 to 1 are clamped; for example, 1.5 becomes 1.
      this.targetVolume = Mth.clamp(target, 0.0F, 1.0F);
   }

   public boolean canStartSilent() {
      return true;
   }

   public void tick() {
      this.volume = PositionHelper.stepTowards(this.volume, this.targetVolume, VOLUME_SLEW);
   }
}
