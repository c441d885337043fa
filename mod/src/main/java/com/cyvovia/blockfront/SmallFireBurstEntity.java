/*
 * Smaller fire burst that uses a single stage and the Molotov explode sound. Once its impact count
 * is above zero, it activates after the normal FireBurstEntity tick.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class SmallFireBurstEntity extends FireBurstEntity {
   public SmallFireBurstEntity(EntityType<? extends GrenadeEntity> type, Level level) {
      super(type, level);
   }

   @Override
   @NotNull
   public Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Override
   public void tick() {
      super.tick();
      // The impact count rises on block impacts, so the first impact triggers activation.
      // activate() is then called again on every later tick while the count stays above zero.
      if (this.impactCount > 0) {
         this.activate();
      }

   }

   @Override
   protected SoundEvent getActivateSound() {
      return Sounds.itemGrenadeMolotovExplode.get();
   }

   @Override
   public int getStageCount() {
      // A single stage, where the parent class keeps its own count.
      return 1;
   }
}
