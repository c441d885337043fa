/*
 * Fire grenade area built on AreaEffectEntity, with a base radius of 2. Each living entity it
 * affects takes 3 fire-type damage, credited to the thrower and the grenade item. On the client it
 * keeps scattering flames, and sometimes lava, within the scaled radius. Activation adds a flash
 * and an outward burst of 40 flames, and a flame trail follows the entity while it is not
 * extinguished. BlastEntity sets the extinguished state through extinguish().
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class FireBurstEntity extends AreaEffectEntity {
   private static final int particleCount = 10;
   private static final int particleDuration = 40;

   public FireBurstEntity(EntityType<? extends GrenadeEntity> type, Level level) {
      super(type, level);
   }

   @Override
   protected float getBaseRadius() {
      return 2.0F;
   }

   @Override
   @NotNull
   public Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity serverEntity) {
      // The spawn packet is built from this entity and its server tracker, so clients create the
      // entity.
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Override
   protected void affectEntity(Entity entity) {
      if (entity instanceof LivingEntity livingEntity) {
         // Each call deals 3.0 damage, which is one and a half hearts. It uses the in-fire damage
         // type wrapped with the thrower and the item.
         livingEntity.hurt(new ItemDamageSource(this.level().damageSources().inFire().typeHolder(), this.thrower, this.getItem()), 3.0F);
      }
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   protected void spawnParticles() {
      Level level = this.level();
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Vec3 pos = this.position();

      for(int i = 0; i < 10; ++i) {
         // The scaled radius is shrunk by a random fraction, given a random sign, then nudged by
         // [0, 1). For example, at scale 1 a fraction of 0.5 gives 1.0; negated and plus 0.3, that
         // becomes -0.7.
         float radius = this.getBaseRadius() * this.radiusScale;
         radius *= random.nextFloat();
         radius = Math.random() < (double)0.5F ? radius : -radius;
         radius += random.nextFloat();
         // The angle covers only [0, π). The random sign on radius mirrors it across, so the points
         // land all around the centre.
         float angle = (float)((double)random.nextFloat() * Math.PI);
         float offsetX = (float)((double)radius * Math.cos((double)angle));
         float offsetZ = (float)((double)radius * Math.sin((double)angle));
         // About 5% of flames get an upward speed of 0.05, and the rest stay still.
         level.addParticle(ParticleTypes.FLAME, true, pos.x + (double)offsetX, pos.y + 0.1, pos.z + (double)offsetZ, (double)0.0F, Math.random() < 0.05 ? 0.05 : (double)0.0F, (double)0.0F);
         // About one point in ten also gets a lava particle at the same spot.
         if (Math.random() < 0.1) {
            level.addParticle(ParticleTypes.LAVA, true, pos.x + (double)offsetX, pos.y + 0.1, pos.z + (double)offsetZ, (double)0.0F, Math.random() < 0.05 ? 0.05 : (double)0.0F, (double)0.0F);
         }
      }

   }

   @Override
   protected SoundEvent getActivateSound() {
      return Sounds.itemGrenadeFireExplode.get();
   }

   @Override
   protected void onExpire() {
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   protected void spawnActivationEffects() {
      Level level = this.level();
      if (level.isClientSide()) {
         Vec3 pos = this.position();
         // At scale 1 the distance falls in [1, 14.1). With a jitter of 0.5, a distance of 10
         // gives spread 2.1, so the flame starts 0.21 out and moves at 2.1.
         double maxDistance = (double)14.0F * this.radiusScale + 0.1;
         level.addParticle(ParticleTypes.FLASH, true, pos.x, pos.y, pos.z, (double)0.0F, (double)0.0F, (double)0.0F);

         for(int i = 0; i < 40; ++i) {
            double distance = ThreadLocalRandom.current().nextDouble((double)1.0F, maxDistance);
            double spread = (Math.random() < (double)0.5F ? distance : -distance) + this.random.nextDouble();
            spread /= (double)5.0F;
            double angle = this.random.nextDouble() * Math.PI;
            double offsetX = Math.cos(angle) * spread;
            double offsetZ = Math.sin(angle) * spread;
            level.addParticle(ParticleTypes.FLAME, true, pos.x + offsetX * 0.1, pos.y + 0.1, pos.z + offsetZ * 0.1, offsetX, (double)0.0F, offsetZ);
         }

      }
   }

   @Override
   public void spawnTrailParticles() {
      // The trail stops once the fire has been extinguished.
      if (!this.extinguished) {
         this.level().addParticle(ParticleTypes.FLAME, true, this.getX(), this.getY() + (double)this.getEyeHeight(), this.getZ(), (double)0.0F, (double)0.0F, (double)0.0F);
      }
   }
}
