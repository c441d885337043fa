/*
 * Infected variant that fills in AbstractInfected's hooks with the name "michael", the
 * MATCH_MEMES_HUH sound holder and a sound interval. It inherits its stats, goals and contact
 * damage unchanged.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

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
   public Holder<SoundEvent> getAmbientSound() {
      return (Holder<SoundEvent>)Sounds.MATCH_MEMES_HUH.getHolder().get();
   }

   @Override
   public int getSoundInterval() {
      // The countdown fires at zero and resets to this value, so 90 plays the sound once every 91
      // m_6075_ calls.
      return 90;
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }
}
