/*
 * A thrown projectile that sometimes leaves a trail particle while flying and splashes on impact.
 * When it hits an entity, it plays a sound and deals 3.0 damage to that entity. On any hit where
 * level.m_5776_() is false, it sends event byte 3, calls m_146870_ and plays a splat sound.
 * m_7822_ answers byte 3 by spawning eight splash particles, and m_7881_ reports acidBall as its
 * item.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ThrownGrenade extends ThrowableItemProjectile {

   public ThrownGrenade(EntityType<ThrownGrenade> entityType, Level level) {
      super(entityType, level);
   }

   public void m_6075_() {
      super.m_6075_();
      final Level level = this.m_9236_();

      // randomly spawn particle
      if (Math.random() < 0.5) {
         // Math.random() is uniform in [0, 1), so about half of the m_6075_ calls add one
         // ACIDBALL_TRAIL particle at the entity's coordinates with zero velocity.
         level.m_7106_(ModParticles.ACIDBALL_TRAIL.get(),
               this.m_20185_(),
               this.m_20188_(),
               this.m_20189_(),
               0,
               0,
               0
         );
      }
   }

   protected void m_5790_(@Nonnull EntityHitResult entityHitResult) {
      super.m_5790_(entityHitResult);
      final Level level = this.m_9236_();
      level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12031_, SoundSource.AMBIENT, 1.0F, 1.0F);
      // The hit entity takes 3.0F through m_6469_. The source comes from level.m_269111_() and is
      // given this projectile and null.
      entityHitResult.m_82443_().m_6469_(level.m_269111_().m_269390_(this, null), 3.0F);
   }

   protected void m_6532_(@Nonnull HitResult pResult) {
      super.m_6532_(pResult);
      Level level = this.m_9236_();
      if (!level.m_5776_()) {
         // Byte 3 is the only id that m_7822_ reacts to, which pairs this event with the splash
         // particles below.
         level.m_7605_(this, (byte)3);
         this.m_146870_();
         // This sound runs after m_146870_ and uses the coordinates the entity still holds at that
         // point.
         level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), Sounds.ENTITY_ACIDBALL_SPLAT.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
      }

   }

   @Nonnull
   public Item m_7881_() {
      return BlockfrontItems.acidBall.get();
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @OnlyIn(Dist.CLIENT)
   public void m_7822_(byte pId) {
      Level level = this.m_9236_();
      if (pId == 3) {
         // All eight particles share one position and have zero velocity, so they differ only in
         // how ACIDBALL_SPLASH renders them.
         for(int i = 0; i < 8; ++i) {
            level.m_7106_(ModParticles.ACIDBALL_SPLASH.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
         }
      }

   }

}
