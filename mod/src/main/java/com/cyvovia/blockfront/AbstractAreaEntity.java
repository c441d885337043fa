/*
 * Area-effect grenade. explode() marks it exploded once, plays getSound() and runs
 * onActivateClient() on the client. From then on, each tick grows radiusScale toward 1 and passes
 * every Entity in the bounding box, inflated by getRadius3() times radiusScale, to affect().
 * Subclasses supply the radius, the effect, the particles, the sound and the expiry hook. Once
 * m_5842_() is true, finish() runs once and turns any later explode() into a no-op. When f_19797_
 * passes lifetime, onExpire() runs before m_146870_().
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class AbstractAreaEntity extends BouncingGrenade {
   public int lifetime = 300;
   public boolean finished = false;
   public boolean hasStopped = false;
   public float radiusScale = 0.1F;

   public AbstractAreaEntity(EntityType<? extends BouncingGrenade> type, Level level) {
      super(type, level);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      Level level = this.m_9236_();
      if (this.exploded) {
         // The affected area grows towards its full radius after activation
         this.radiusScale = VectorUtil.moveTowards(this.radiusScale, 1.0F, 0.025F);
         if (level.m_5776_()) {
            this.spawnParticles2();
         }

         // With a radius of 2 and a radiusScale of 0.5, the box grows by 1 block on each side.
         AABB aabb = this.m_20191_().m_82400_(this.getRadius3() * this.radiusScale);

         for (Entity entity : level.m_45976_(Entity.class, aabb)) {
            this.affect(entity);
         }
      }

      if (this.m_5842_() && !this.finished) {
         this.finish();
      }

      if (this.f_19797_ > this.lifetime) {
         this.onExpire();
         this.m_146870_();
      }
   }

   protected abstract float getRadius3();

   protected abstract void affect(Entity entity);

   protected abstract void spawnParticles2();

   protected abstract SoundEvent getSound();

   protected abstract void onExpire();

   protected abstract void onActivateClient();

   @Override
   public float getDamage() {
      return 0.0F;
   }

   @Override
   public void explode() {
      if (this.finished) {
         return;
      }

      if (!this.exploded) {
         this.exploded = true;
         this.m_5496_(this.getSound(), 3.0F, 1.0F);
         if (this.m_9236_().m_5776_()) {
            this.onActivateClient();
         }
      }
   }

   public void finish() {
      this.finished = true;
      this.m_5496_(SoundEvents.f_11937_, 1.0F, 1.0F);
   }

   @Override
   protected void onSettle() {
      this.hasStopped = true;
   }
}
