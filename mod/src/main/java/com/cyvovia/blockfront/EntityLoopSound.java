/*
 * Looping or one-shot ambient sound tied to a MountedEntity. Each tick it follows the entity's
 * position and turns on or off from one input chosen by the constructor flags: movement, airborne
 * state, or the secondary button (direct or inverted). The volume ramps toward on or off and is
 * then scaled by a fade level driven by the primary button, and the pitch is nudged up while
 * boosting in place. The sound stops once the entity dies or is removed.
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

public class EntityLoopSound<V extends MountedEntity> extends SimpleSoundInstance implements TickableSoundInstance {
   final @NotNull V entity;
   private final boolean inverted;
   private final boolean followsMovement;
   private final boolean followsAirborne;
   public static final float nearDistance = 2.5F;
   public static final float farDistance = 6.0F;
   /**
    * Multiplier in 0..1 applied to the volume after each ramp step.
    */
   private float fadeLevel = 0.0F;

   public EntityLoopSound(@NotNull V entity, boolean inverted, boolean followsMovement, boolean followsAirborne, boolean looping, @NotNull SoundEvent sound, @NotNull Vec3 pos, float volume, float pitch) {
      super(sound, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z);
      this.inverted = inverted;
      this.followsMovement = followsMovement;
      this.followsAirborne = followsAirborne;
      this.entity = entity;
      this.looping = looping;
      // Starts silent; canStartSilent returning true lets the sound still be started at zero
      // volume.
      this.volume = 0.0F;
   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   public void setVolume(float volume) {
      this.volume = volume;
   }

   public boolean canStartSilent() {
      return true;
   }

   public boolean isStopped() {
      return !this.entity.isAlive() || this.entity.isRemoved();
   }

   public void tick() {
      boolean lmb = this.entity.isPrimaryPressed();
      boolean rmb = this.entity.isSecondaryPressed() || this.entity.isSecondaryHeld();
      boolean shift = this.entity.isBoosting();
      boolean move = this.entity.isMovingForward() || this.entity.isMovingBackward();
      boolean air = this.entity.isAirborne();
      boolean enable = false;
      Vec3 pos = this.entity.position();
      this.x = pos.x;
      this.y = pos.y;
      this.z = pos.z;
      // Rises 0.1 per tick (10 ticks to full) when followsAirborne is set or the primary button is
      // pressed; otherwise it falls 0.025 per tick (40 ticks to zero).
      this.fadeLevel = Mth.clamp(this.fadeLevel + (this.followsAirborne || lmb ? 0.1F : -0.025F), 0.0F, 1.0F);
      // Flags are checked in priority order, so followsMovement wins over followsAirborne, which
      // wins over inverted.
      if (this.followsMovement) {
         enable = move;
      } else if (this.followsAirborne) {
         enable = air;
      } else if (this.inverted) {
         enable = rmb;
      } else {
         enable = !rmb;
      }

      // The target is 1.1 only while boosting with no forward or backward movement.
      float targetPitch = shift && !move ? 1.1F : 1.0F;
      this.pitch = MathUtil.approach(this.pitch, targetPitch, 0.01F);
      float targetVolume = enable ? 0.05F : -0.05F;
      // The scaled volume is stored and becomes the next tick's base. For example, with volume
      // 0.5, enabled and fade 0.5, it becomes 0.55 × 0.5 = 0.275.
      this.volume = Mth.clamp(this.volume + targetVolume, 0.0F, 1.0F) * this.fadeLevel;
   }
}
