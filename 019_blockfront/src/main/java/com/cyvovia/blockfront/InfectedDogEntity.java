package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class InfectedDogEntity extends InfectedEntity {
   public InfectedDogEntity(final EntityType<InfectedDogEntity> entityType, final Level level) {
      super(entityType, level);
   }

   /**
    * Builds on Mob.m_21552_ directly rather than InfectedEntity.createAttributes, so only these
    * four values differ from the Mob defaults.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Mob.m_21552_()
         .m_22268_(Attributes.f_22277_, 128.0)
         .m_22268_(Attributes.f_22281_, 6.0)
         .m_22268_(Attributes.f_22279_, 0.6)
         .m_22268_(Attributes.f_22276_, 100.0);
   }

   public void m_6075_() {
      super.m_6075_();
      // Runs only where f_46443_ is false and the entity passes m_6084_; the 0.05 roll makes
      // m_8032_ fire on about one call in twenty.
      if (!this.m_9236_().f_46443_ && this.m_6084_() && Math.random() < 0.05) {
         this.m_8032_();
      }
   }

   protected SoundEvent m_7515_() {
      return (SoundEvent)Sounds.ENTITY_INFECTED_DOG_BARK.get();
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Nonnull
   public String m_6302_() {
      return ChatFormatting.RED + "Infected Hound";
   }
}
