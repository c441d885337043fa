/*
 * Smoke grenade cloud built on AreaEffectEntity: its radius grows with a settable power, and it
 * lasts 60 extra ticks. Each entity it affects that is a burning FireBurstEntity gets put out,
 * which is how smoke cancels fire. On the client, activation adds a flash and a ring of smoke that
 * moves outward. The cloud then keeps emitting a smoke particle cloud, and a smoke trail follows
 * the entity until it is extinguished or stopped. Activation plays both an explode sound and a
 * burn sound.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class BlastEntity extends AreaEffectEntity {
   public static final int defaultLevel = 1;
   private static final int particleCount = 25;
   private static final int lifetimeTicks = 60;

   /** Strength of the smoke: its radius is this many times the base one. */
   private int power = defaultLevel;

   public BlastEntity(EntityType<? extends GrenadeEntity> entityType, Level level) {
      super(entityType, level);
   }

   /** The bounce stage it starts at (block impacts already counted). */
   public void setStage(int stage) {
      this.impactCount = stage;
   }

   public void setPower(int power) {
      this.power = power;
   }

   @Override
   protected float getBaseRadius() {
      // Scales linearly with power, so power 1 gives radius 2 and power 3 gives 6. Power 0 gives
      // 0, and spawnActivationEffects then uses its 1.1 floor.
      return 2.0F * this.power;
   }

   @Override
   protected int getExtraDuration() {
      return lifetimeTicks;
   }

   @Override
   protected void affectEntity(Entity entity) {
      // Only a fire burst that is active and not yet extinguished is put out, so smoke over a
      // spent fire does nothing.
      if (entity instanceof FireBurstEntity fireBurstEntity && (fireBurstEntity.isActive() && !fireBurstEntity.extinguished)) {
         fireBurstEntity.extinguish();
      }

   }

   @Override
   @OnlyIn(Dist.CLIENT)
   protected void spawnParticles() {
      Minecraft client = Minecraft.getInstance();
      ClientModManager modManager = ClientModManager.getInstance();

      assert modManager != null : "Client mod manager is null!";

      if (client.level != null) {
         // The cloud is centred half a block above the entity's position.
         Vec3 position = this.position().add(0.0, 0.5, 0.0);
         ParticleUtil.spawnParticleCloud(client, modManager, client.level, (ParticleOptions)ModParticles.SMOKE_CLOUD.get(), position, 0.0F, 2.0F, 1, 0.075F);
      }
   }

   @Override
   protected SoundEvent getActivateSound() {
      return Sounds.itemGrenadeSmokeExplode.get();
   }

   @Override
   protected void playActivateSound() {
      super.playActivateSound();
      // After the superclass's activation sound, this also plays the burning-smoke sound at volume
      // and pitch 1.
      this.playSound(Sounds.itemGrenadeSmokeBurn.get(), 1.0F, 1.0F);
   }

   @Override
   protected void onExpire() {
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   protected void spawnActivationEffects() {
      Level level = this.level();
      Vec3 position = this.position();
      Minecraft client = Minecraft.getInstance();
      ClientModManager modManager = ClientModManager.getInstance();

      assert modManager != null : "Client mod manager is null!";

      ClientLevel clientLevel = client.level;
      if (clientLevel != null) {
         double minDistance = 1.0;
         // The 1.1 floor keeps the range for nextDouble(1.0, max) non-empty, because nextDouble
         // throws an exception unless max is above 1.0. For example, radius 2 at scale 1 gives the
         // range [1, 2).
         double maxDistance = Math.max(1.1F, this.getBaseRadius() * this.radiusScale);
         level.addParticle(ParticleTypes.FLASH, true, position.x, position.y, position.z, 0.0, 0.0, 0.0);

         for(int i = 0; i < particleCount; ++i) {
            double distance = ThreadLocalRandom.current().nextDouble(minDistance, maxDistance);
            // The distance gets a random sign plus [0, 1) jitter, then is divided by 5. For
            // example, 1.5 negated, plus 0.4, gives -1.1, then -0.22. Because the angle below
            // covers only [0, π), the sign is what reaches the other half-circle.
            double spread = (Math.random() < 0.5 ? distance : -distance) + this.random.nextDouble();
            spread /= 5.0;
            double angle = this.random.nextDouble() * Math.PI;
            double offsetX = Math.cos(angle) * spread;
            double offsetZ = Math.sin(angle) * spread;
            // Particles start at a tenth of the offset from the centre, and the full offset is
            // their velocity, so the smoke bursts outward horizontally.
            ParticleUtil.spawnParticle(client, modManager, clientLevel, ModParticles.SMOKE.get(), position.x + offsetX * 0.1, position.y + 0.1, position.z + offsetZ * 0.1, offsetX, 0.0, offsetZ);
         }

      }
   }

   @Override
   public void spawnTrailParticles() {
      // The trail stops once the smoke is extinguished or stopped.
      if (!this.extinguished && !this.stopped) {
         Minecraft client = Minecraft.getInstance();
         ClientModManager manager = ClientModManager.getInstance();
         if (manager != null && client.level != null) {
            ParticleUtil.spawnParticle(client, manager, client.level, ModParticles.SMOKE.get(), this.getX(), this.getY() + this.getEyeHeight(), this.getZ(), 0.0, 0.0, 0.0);
         }

      }
   }
}
