package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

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
    * Builds on Mob.createMobAttributes directly rather than InfectedEntity.createAttributes, so only these
    * four values differ from the Mob defaults.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Mob.createMobAttributes()
         .add(Attributes.FOLLOW_RANGE, 128.0)
         .add(Attributes.ATTACK_DAMAGE, 6.0)
         .add(Attributes.MOVEMENT_SPEED, 0.6)
         .add(Attributes.MAX_HEALTH, 100.0);
   }

   public void baseTick() {
      super.baseTick();
      // Runs only where isClientSide is false and the entity passes isAlive; the 0.05 roll makes
      // playAmbientSound fire on about one call in twenty.
      if (!this.level().isClientSide && this.isAlive() && Math.random() < 0.05) {
         this.playAmbientSound();
      }
   }

   protected SoundEvent getAmbientSound() {
      return Sounds.entityInfectedDogBark.get();
   }

   @Nonnull
   public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Nonnull
   public String getScoreboardName() {
      return ChatFormatting.RED + "Infected Hound";
   }
}
