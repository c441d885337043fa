/*
 * A looping sound on the player channel with no distance falloff, bound to one match UUID, that
 * reports it can play only while the client's current game has that UUID. Callers set loudness
 * through setTargetVolume; each tick then moves the instance's own level toward that target and
 * multiplies it by the shared global factor, so changes always fade in or out.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SpeakerSound extends AbstractTickableSoundInstance {
   /**
    * Static, so it is shared by every instance, and each live instance pushes it toward 1 on every
    * call.
    */
   public static float globalVolume = 0.0F;
   private final UUID matchId;
   private float currentVolume = 0.0F;
   private float targetVolume = 0.0F;

   public SpeakerSound(@Nonnull UUID matchId, @Nonnull SoundEvent sound) {
      super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
      this.matchId = matchId;
      this.looping = true;
      // Starts at zero, so the first ticks fade in from silence.
      this.volume = 0.0F;
      this.attenuation = Attenuation.NONE;
   }

   public boolean canPlaySound() {
      Game<?, ?, ?> match = ClientModManager.getInstance().getGame();
      // True only while the client game exists and its UUID equals matchId.
      return match != null && match.getUUID().equals(this.matchId);
   }

   /**
    * Returning true allows the sound to start even though its initial volume is 0.
    */
   public boolean canStartSilent() {
      return true;
   }

   public void tick() {
      // Moves 0.02 per call without overshooting, so 0 to 1 takes 50 calls.
      float fadeSpeed = 0.02F;
      if (this.currentVolume < this.targetVolume) {
         this.currentVolume += fadeSpeed;
         if (this.currentVolume > this.targetVolume) {
            this.currentVolume = this.targetVolume;
         }
      } else if (this.currentVolume > this.targetVolume) {
         this.currentVolume -= fadeSpeed;
         if (this.currentVolume < this.targetVolume) {
            this.currentVolume = this.targetVolume;
         }
      }

      // From 0 this gives 0.03, then about 0.059, closing 3% of the gap to 1 per call; with two
      // live instances it closes twice per tick.
      globalVolume = Mth.lerp(0.03F, globalVolume, 1.0F);
      // For example, a current volume of 0.5 and a global factor of 0.5 give 0.25.
      this.volume = this.currentVolume * globalVolume;
   }

   /**
    * The value is not clamped; tick approaches whatever is set here.
    */
   public void setTargetVolume(float targetVolume) {
      this.targetVolume = targetVolume;
   }
}
