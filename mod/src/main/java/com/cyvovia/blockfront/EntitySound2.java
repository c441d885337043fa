/*
 * A sound that follows an entity's position every tick and stops itself once the entity is
 * removed, dead, or at zero health, unless it was built to ignore death. It does not play while
 * the entity is silent, and it may start at zero volume.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class EntitySound2<E extends Entity> extends AbstractTickableSoundInstance {
   @NotNull
   final E entity;
   private final boolean ignoreDeath;

   /**
    * Note the argument order: pitch comes before volume.
    */
   public EntitySound2(@NotNull E entity, @NotNull SoundEvent event, @NotNull SoundSource source, float pitch, float volume) {
      this(entity, event, source, pitch, volume, false);
   }

   public EntitySound2(@NotNull E entity, @NotNull SoundEvent event, @NotNull SoundSource source, float pitch, float volume, boolean ignoreDeath) {
      super(event, source, SoundInstance.createUnseededRandom());
      this.entity = entity;
      this.ignoreDeath = ignoreDeath;
      this.looping = false;
      this.pitch = pitch;
      this.volume = volume;
      this.x = entity.getX();
      this.y = entity.getY();
      this.z = entity.getZ();
   }

   protected boolean shouldStop() {
      if (this.ignoreDeath) {
         return false;
      } else {
         // Any one of the three conditions ends the sound; the health test applies only to living
         // entities.
         return this.entity.isRemoved() || !this.entity.isAlive() || this.entity instanceof LivingEntity living && living.getHealth() <= 0.0F;
      }
   }

   public boolean canPlaySound() {
      return !this.entity.isSilent();
   }

   public boolean canStartSilent() {
      return true;
   }

   /**
    * Once stopped, the position is no longer updated.
    */
   public void tick() {
      if (this.shouldStop()) {
         this.stop();
      } else {
         this.x = this.entity.getX();
         this.y = this.entity.getY();
         this.z = this.entity.getZ();
      }
   }
}
