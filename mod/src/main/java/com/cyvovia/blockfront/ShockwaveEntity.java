/*
 * Shockwave area with a fixed radius of 2. On each exploded tick, AbstractAreaEntity hands it
 * every entity in range, and each LivingEntity among them takes 3 damage. On the client it adds a
 * burst of 40 particles at activation and 10 scattered particles per tick within the current
 * radiusScale. While not finished, it also shows a single particle raised by m_20192_().
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShockwaveEntity extends AbstractAreaEntity {
   public ShockwaveEntity(EntityType<? extends BouncingGrenade> type, Level level) {
      super(type, level);
   }

   @Override
   protected float getRadius3() {
      return 2.0F;
   }

   @Override
   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Override
   protected void affect(Entity entity) {
      if (entity instanceof LivingEntity livingEntity) {
         // No cooldown is kept, so an entity inside the area is hit again on every tick the area
         // stays active.
         livingEntity.m_6469_(
                 new WeaponDamageSource(this.m_9236_().m_269111_().m_269387_().m_269150_(), this.owner, this.m_7846_()),
                 3.0F
         );
      }
   }

   @Override
   protected void spawnParticles2() {
      Level level = this.m_9236_();
      ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
      Vec3 vec3 = this.m_20318_(1.0F);

      for (int i = 0; i < 10; i++) {
         // The radius starts in [0, 2 × radiusScale), flips sign half the time, then gains up to 1
         // more. With radiusScale 1 and draws of 0.5 and 0.3, 1.0 becomes -1.0 and then -0.7.
         float radius = this.getRadius3() * this.radiusScale * threadLocalRandom.nextFloat();
         radius = Math.random() < 0.5 ? radius : -radius;
         radius += threadLocalRandom.nextFloat();
         // The angle covers only the half circle [0, π), and the negative radius puts points on
         // the other half.
         float angle = (float)(threadLocalRandom.nextFloat() * Math.PI);
         float x = (float)(Math.cos(angle) * radius);
         float z = (float)(Math.sin(angle) * radius);
         // About one particle in 20 gets an upward speed of 0.05, and the rest get none.
         level.m_6493_(
                 ParticleTypes.f_123744_,
                 true,
                 vec3.f_82479_ + x,
                 vec3.f_82480_ + 0.1,
                 vec3.f_82481_ + z,
                 0.0,
                 Math.random() < 0.05 ? 0.05 : 0.0,
                 0.0
         );
         // About one point in ten gets a second particle of another type.
         if (Math.random() < 0.1) {
            level.m_6493_(
                    ParticleTypes.f_123756_,
                    true,
                    vec3.f_82479_ + x,
                    vec3.f_82480_ + 0.1,
                    vec3.f_82481_ + z,
                    0.0,
                    Math.random() < 0.05 ? 0.05 : 0.0,
                    0.0
            );
         }
      }
   }

   @Override
   protected SoundEvent getSound() {
      return (SoundEvent)ModSounds.ITEM_GRENADE_FIRE_EXPLODE.get();
   }

   @Override
   protected void onExpire() {
   }

   @Override
   protected void onActivateClient() {
      Level level = this.m_9236_();
      // explode() already makes this call only on the client. This return stops a direct call on
      // the server from spawning anything.
      if (!level.m_5776_()) {
         return;
      }

      Vec3 vec3 = this.m_20318_(1.0F);
      double min = 1.0;
      // With radiusScale still at its starting 0.1, as it is when explode() calls this before any
      // growth, max is 1.5, so each distance starts in [1, 1.5).
      double max = 14.0 * this.radiusScale + 0.1;
      level.m_6493_(ParticleTypes.f_123747_, true, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0.0, 0.0, 0.0);

      for (int i = 0; i < 40; i++) {
         // Example: 1.2 is negated to -1.2, gains 0.4 from f_19796_.m_188500_() to reach -0.8, and
         // is divided by 5 to give -0.16. x and z then serve as the particle's speed and, scaled
         // by 0.1, as its offset.
         double distance = ThreadLocalRandom.current().nextDouble(min, max);
         distance = Math.random() < 0.5 ? distance : -distance;
         distance += this.f_19796_.m_188500_();
         distance /= 5.0;
         double angle = this.f_19796_.m_188500_() * Math.PI;
         double x = Math.cos(angle) * distance;
         double z = Math.sin(angle) * distance;
         level.m_6493_(
                 ParticleTypes.f_123744_,
                 true,
                 vec3.f_82479_ + x * 0.1,
                 vec3.f_82480_ + 0.1,
                 vec3.f_82481_ + z * 0.1,
                 x,
                 0.0,
                 z
         );
      }
   }

   @Override
   public void spawnParticles() {
      if (!this.finished) {
         this.m_9236_().m_6493_(ParticleTypes.f_123744_, true, this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_(), 0.0, 0.0, 0.0);
      }
   }
}
