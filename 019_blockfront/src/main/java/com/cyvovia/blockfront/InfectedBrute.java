package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class InfectedBrute extends AbstractInfected {
   public InfectedBrute(final EntityType<? extends InfectedBrute> entityType, final Level level) {
      super(entityType, level);
   }

   @Override
   public String getMobName() {
      return "michael";
   }

   @Override
   public SoundEvent getAmbientSound() {
      return Sounds.matchMemesHuh.get();
   }

   @Override
   public int getSoundInterval() {
      // Ambient sound interval: AbstractInfected resets its counter to this value, so the sound
      // plays once every 91 baseTick calls.
      return 90;
   }

   @Nonnull
   public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }
}
