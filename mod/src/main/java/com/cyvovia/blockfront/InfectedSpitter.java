/*
 * Ranged InfectedEntity variant that throws grenades. addCombatGoals adds a RangedAttackGoal whose
 * callback, m_6504_, triggers a flash and spawns a ThrownGrenade aimed above the target. It then
 * plays a spit sound with one of four variance values. The variant reuses InfectedEntity's
 * attributes and adds a player look goal.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class InfectedSpitter extends InfectedEntity implements RangedAttackMob {
   public InfectedSpitter(EntityType<? extends InfectedSpitter> entityType, Level level) {
      super(entityType, level);
   }

   public static AttributeSupplier.Builder createAttributes() {
      return InfectedEntity.createAttributes();
   }

   @Override
   public String getVariantName() {
      return "spitter";
   }

   @Override
   public int getMaxFlash() {
      return 4;
   }

   @Override
   public void addCombatGoals(float f) {
      super.addCombatGoals(f);
      // The speed argument is capped at 0.6: an f of 0.9 gives 0.6, while an f of 0.4 stays 0.4.
      // Priority 1 places it ahead of the look goal at 8.
      this.f_21345_.m_25352_(1, new RangedAttackGoal(this, Math.min(f, 0.6F), 50, 10.0F));
   }

   protected void m_8099_() {
      super.m_8099_();
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
   }

   public void m_6504_(@Nonnull LivingEntity livingEntity, float f) {
      // When m_142582_ rejects the target, the method returns with no flash, throw or sound.
      if (!this.m_142582_(livingEntity)) {
         return;
      }

      this.triggerFlash();
      Level level = this.m_9236_();
      // A null result from m_20615_ skips both the throw and the sound, but the flash has already
      // been triggered.
      ThrownGrenade thrownGrenade = ((EntityType<ThrownGrenade>)ModEntities.THROWN_GRENADE.get()).m_20615_(level);
      if (thrownGrenade != null) {
         thrownGrenade.m_6021_(this.m_20185_(), this.m_20188_(), this.m_20189_());
         // The aim point is 1.1 below the target's m_20188_ value. dy is measured from the
         // grenade's own m_20186_, read after m_6021_ placed it at the spitter.
         double yAdj = livingEntity.m_20188_() - 1.1F;
         double dx = livingEntity.m_20185_() - this.m_20185_();
         double dy = yAdj - thrownGrenade.m_20186_();
         double dz = livingEntity.m_20189_() - this.m_20189_();
         // Adding 0.2 times this horizontal value to dy lifts the throw more for targets that are
         // farther away horizontally.
         float sqrt = Mth.m_14116_((float)(dx * dx + dz * dz)) * 0.2F;
         thrownGrenade.m_6686_(dx, dy + sqrt, dz, 0.8F, 1.0F);
         level.m_7967_(thrownGrenade);

         // nextInt(4) returns 0 to 3, so variance is 0.8, 0.85, 0.9 or 0.95.
         float variance = 0.8F + 0.05F * ThreadLocalRandom.current().nextInt(4);
         this.m_5496_((SoundEvent)Sounds.ENTITY_INFECTED_SPITTER_SPIT.get(), 1.5F, variance);
      }
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Nonnull
   public String m_6302_() {
      return ChatFormatting.RED + "Infected Spitter";
   }
}
