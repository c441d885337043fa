/*
 * Landmine that, on the server, scans a small area for VehicleEntity instances and explodes when
 * one qualifies. A scan runs only on ticks where scanCooldown has run down and f_19797_ exceeds
 * 40. explode() then damages vehicles within 1 block through detonate2() before passing on to
 * BouncingGrenade's explode(). Separately from any trigger, the lifetime countdown removes the
 * mine.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.registries.RegistryObject;

public final class LandmineEntity extends BouncingGrenade {
   public boolean hasTriggered = false;
   private int lifetime = 2400;
   private int scanCooldown = 0;

   public LandmineEntity(EntityType<LandmineEntity> type, Level level) {
      super(type, level);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      // scanCooldown is read before the decrement and then reset to 10, so scans fall on the first
      // tick and every 11 ticks after that. The reset happens even while f_19797_ is still 40 or
      // less.
      if (!this.m_9236_().f_46443_ && this.scanCooldown-- <= 0) {
         this.scanCooldown = 10;
         if (this.f_19797_ > 40) {
            this.checkForTrigger();
         }
      }

      // Runs on both sides. Because the value is tested before the decrement, m_146870_() runs on
      // the 2401st tick.
      if (this.lifetime-- <= 0) {
         this.m_146870_();
      }
   }

   public void checkForTrigger() {
      List<Entity> players = this.getEntitiesInRange(0.5F);
      boolean shouldTrigger = false;

      // A vehicle triggers the mine unless it is dead and the owner is its driver
      for (Entity entity : players) {
         if (entity instanceof VehicleEntity player && (!player.isDead() || !player.isDriver(this.owner))) {
            shouldTrigger = true;
            break;
         }
      }

      if (shouldTrigger) {
         this.explode();
      }
   }

   public List<Entity> getEntitiesInRange(float distance) {
      return this.m_9236_().m_45976_(Entity.class, this.m_20191_().m_82400_(distance));
   }

   public List<VehicleEntity> getPlayersInRange(float distance) {
      return this.m_9236_().m_45976_(VehicleEntity.class, this.m_20191_().m_82400_(distance));
   }

   @Override
   public boolean m_5829_() {
      return false;
   }

   @Override
   public boolean m_6094_() {
      return false;
   }

   @Override
   public boolean m_6128_() {
      return false;
   }

   @Override
   protected float getMaxHorizontalSpeed() {
      return 0.4F;
   }

   @Override
   protected float getMaxVerticalSpeed() {
      return 0.4F;
   }

   @Override
   public void spawnParticles() {
   }

   @Override
   public int getMaxBounces() {
      return 1;
   }

   @Override
   public void explode() {
      // detonate2() runs only while exploded is still false, and always before super.explode().
      if (!this.exploded) {
         this.detonate2();
      }

      super.explode();
   }

   private void detonate2() {
      // Each vehicle within 1 block takes damage equal to its config's maxSpeed. One NearbySound
      // packet goes out per damaged vehicle, so none is sent when no vehicle is in range.
      for (VehicleEntity entity : this.getPlayersInRange(1.0F)) {
         VehicleType vehicleType = entity.getVehicleConfig();
         entity.damage(this.itemStack, this.owner, vehicleType.maxSpeed);
         PacketHandler2.sendToAll(new NearbySound(AttackTypes.EXPLOSION, this.m_20182_().m_252839_(), 32.0F));
      }
   }

   @Override
   protected RegistryObject<SoundEvent> getBounceSound(@Nonnull SoundType type) {
      return ModSounds.ITEM_LANDMINE_BOUNCE;
   }

   @Override
   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Override
   public double getRadius2() {
      // 2.147483647E9 equals Integer.MAX_VALUE as a double.
      return 2.147483647E9;
   }
}
