/*
 * A mob that keeps BlockfrontItems.gunMp40 in its main hand, replacing an empty or different stack
 * on each m_8119_ call. It adds random-look and look-at goals, and m_7515_ supplies its sound.
 * createAttributes overrides three Mob defaults.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ArmedInfected extends MiniGameMob {
   public ArmedInfected(final EntityType<? extends ArmedInfected> entityType, final Level level) {
      super(entityType, level);
   }

   /**
    * Only follow range, movement speed and health change, to 32.0, 0.7 and 40.0; every other
    * attribute keeps the Mob.m_21552_ default.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Mob.m_21552_()
         .m_22268_(Attributes.f_22277_, 32.0)
         .m_22268_(Attributes.f_22279_, 0.7)
         .m_22268_(Attributes.f_22276_, 40.0);
   }

   public void m_8119_() {
      // The hand is checked after super. A new stack is created only when the hand is empty or
      // holds another item, so a held gun keeps its existing stack.
      super.m_8119_();
      ItemStack mainhandItem = this.m_21205_();
      if (mainhandItem.m_41619_() || mainhandItem.m_41720_() != BlockfrontItems.gunMp40.get()) {
         this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack((ItemLike)BlockfrontItems.gunMp40.get()));
      }
   }

   protected void m_8099_() {
      super.m_8099_();
      // Priorities 8 and 10 rank these goals behind any goal with a lower number. The look-at goal
      // watches any Mob within 8.0, not just players.
      this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
      this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
   }

   protected SoundEvent m_7515_() {
      return (SoundEvent)Sounds.ENTITY_PANZERKNACKER_IDLE.get();
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }
}
