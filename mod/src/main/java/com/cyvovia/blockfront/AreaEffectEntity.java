/*
 * Base for grenades that, once detonated, spread an area around themselves and apply a subclass
 * effect to every entity inside it each tick. detonate() leads to startEffect(), which marks the
 * entity detonated, applies any lifespan override, plays the activation sound and, on the client,
 * spawns activation visuals. tick() then grows the area, spawns particles on the client while
 * tickCount is within duration, and passes each overlapping entity to affectEntity(). Going
 * underwater extinguishes it, and after duration plus getExtraDuration() ticks onExpire() runs and
 * the entity is discarded.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AreaEffectEntity extends GrenadeEntity {
   public int duration = 300;
   public boolean extinguished = false;
   public boolean dispersed = false;
   /**
    * Grows toward 1.0 by steps of 0.025 per detonated tick; from 0.1, if each call moves at most
    * one step, full size takes 36 ticks.
    */
   public float radiusScale = 0.1f;

   public AreaEffectEntity(EntityType<? extends GrenadeEntity> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   public void tick() {
      super.tick();
      Level level = this.level();
      if (this.detonated) {
         this.radiusScale = PositionHelper.stepTowards(this.radiusScale, 1.0f, 0.025f);
         if (level.isClientSide() && this.tickCount <= this.duration) {
            this.spawnParticles();
         }
         // Runs on both client and server and does not check extinguished; subclasses can consult
         // isActive() for that.
         for (Entity entity : level.getEntitiesOfClass(Entity.class, this.getEffectArea())) {
            this.affectEntity(entity);
         }
      }
      if (this.isUnderWater() && !this.extinguished) {
         this.extinguish();
      }
      // Checked whether or not the entity ever detonated, so with defaults an undetonated one is
      // still removed at tickCount 301.
      if (this.tickCount > this.duration + this.getExtraDuration()) {
         this.onExpire();
         this.discard();
      }
   }

   public boolean isActive() {
      return this.detonated && !this.extinguished;
   }

   public @NotNull AABB getEffectArea() {
      // Example: base radius 4 at scale 0.1 inflates by 0.4, then by 0.25 more, giving 0.65 on
      // each side.
      return this.getBoundingBox().inflate(this.getBaseRadius() * this.radiusScale).inflate(0.25);
   }

   protected abstract float getBaseRadius();

   protected abstract void affectEntity(Entity entity);

   @OnlyIn(Dist.CLIENT)
   protected abstract void spawnParticles();

   protected abstract @Nullable SoundEvent getActivateSound();

   protected abstract void onExpire();

   @OnlyIn(Dist.CLIENT)
   protected abstract void spawnActivationEffects();

   protected int getExtraDuration() {
      return 0;
   }

   @Override
   public float getSwimSpeed() {
      return 0.0f;
   }


   @Override
   public void detonate() {
      // Once extinguished the effect can never start, and a second call after starting does
      // nothing.
      if (this.extinguished || this.detonated) {
         return;
      }
      this.startEffect();
   }

   protected void startEffect() {
      this.detonated = true;
      // -1 means no override, so the lifespan is left as is.
      if (this.getLifespanOverride() != -1) {
         this.setLifespan(this.getLifespanOverride());
      }
      this.playActivateSound();
      if (this.level().isClientSide()) {
         this.spawnActivationEffects();
      }
   }

   protected void playActivateSound() {
      SoundEvent sound = this.getActivateSound();
      if (sound != null) {
         this.playSound(sound, 3.0f, 1.0f);
      }
   }

   public void extinguish() {
      this.extinguished = true;
      this.playSound(SoundEvents.FIRE_EXTINGUISH, 1.0f, 1.0f);
   }

   @Override
   protected void onDespawn() {
      this.dispersed = true;
   }
}
