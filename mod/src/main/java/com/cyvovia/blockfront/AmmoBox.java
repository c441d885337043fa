/*
 * A small deployed charge that, on the server, watches for Vehicle entities and goes off when an
 * intact one not occupied by its owner comes close. Detonating applies each valid nearby vehicle's
 * own component explosive damage to it, attributed to this entity's item and owner, and broadcasts
 * a screen shake for each vehicle hit. tick() drives both the periodic scan and removal once the
 * entity's own countdown runs out.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class AmmoBox extends GrenadeEntity {
   public boolean deployed = false;
   /**
    * Counted down once per tick with a post-decrement, so from 2400 the entity is discarded on the
    * 2401st call to tick().
    */
   private int lifetime = 2400;
   /**
    * Starts at 0 so the first server tick already passes the post-decrement check and resets it to
    * 10.
    */
   private int scanCooldown = 0;
   /**
    * Destroyed vehicles never count. With no owner every intact vehicle qualifies; otherwise a
    * vehicle the owner occupies is skipped, so the owner's own vehicle cannot set off or be hit by
    * the charge.
    */
   private boolean isValidTarget(@NotNull Vehicle vehicle) {
      if (vehicle.isDestroyed()) {
         return false;
      } else {
         return this.owner == null || !vehicle.isOccupiedBy(this.owner);
      }
   }
   public List<Entity> getNearbyEntities(float range) {
      return this.level().getEntitiesOfClass(Entity.class, this.getBoundingBox().inflate(range));
   }
   public List<Vehicle> getNearbyPlayers(float range) {
      return this.level().getEntitiesOfClass(Vehicle.class, this.getBoundingBox().inflate(range));
   }
   public boolean ignoreExplosion(@NotNull Explosion explosion) {
      return false;
   }
   public AmmoBox(EntityType<AmmoBox> ammoBoxEntityType, Level level) {
      super(ammoBoxEntityType, level);
   }
   public void checkForPlayers() {
      // The trigger reach is 0.5 beyond the bounding box. The loop stops at the first valid
      // vehicle so detonate() runs once per scan.
      for (Entity entity : this.getNearbyEntities(0.5f)) {
         if (entity instanceof Vehicle player && this.isValidTarget(player)) {
            this.detonate();
            break;
         }
      }
   }
   @Override
   protected float getHeightScale() {
      return 0.4f;
   }
   @Override
   protected float getWidthScale() {
      return 0.4f;
   }
   @Override
   public void onDamage() {
   }
   @Override
   public int getMaxUses() {
      return 1;
   }
   @Override
   public void tick() {
      super.tick();
      // Server side only: scan for targets every 10 ticks once the first 40 ticks have passed.
      if (!this.level().isClientSide && this.scanCooldown-- <= 0) {
         this.scanCooldown = 10;
         if (this.tickCount > 40) {
            this.checkForPlayers();
         }
      }
      if (this.lifetime-- <= 0) {
         this.discard();
      }
   }
   @Override
   public void detonate() {
      // The damage pass only runs while detonated is still false, so repeated calls do not hurt
      // vehicles twice; super.detonate() is called either way.
      if (!this.detonated) {
         this.giveAmmoToNearby();
      }
      super.detonate();
   }
   private void giveAmmoToNearby() {
      // Damage reach is 1.0, wider than the 0.5 trigger, so vehicles next to the one that set it
      // off are also hit.
      for (Vehicle vehicle : this.getNearbyPlayers(1.0f)) {
         if (!this.isValidTarget(vehicle)) {
            continue;
         }
         ModComponent component = vehicle.getModComponent();
         vehicle.hurtByExplosive(this.getItem(), this.owner, component.explosiveDamage);
         PacketDispatcher.sendToAllPlayers(new ScreenShakePacket(ShakePresets.QUAKE, this.position().toVector3f(), 32));
      }
   }
   @Override
   protected DeferredHolder<SoundEvent,SoundEvent> getDeploySound(@NotNull SoundType soundType) {
      return Sounds.itemLandmineBounce;
   }
   @Override
   public int getLifetimeLimit() {
      return Integer.MAX_VALUE;
   }
}
