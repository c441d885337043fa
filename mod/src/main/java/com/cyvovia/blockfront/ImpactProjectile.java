package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.network.syncher.SynchedEntityData;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A projectile that deals heavy damage to the living entity it hits and is removed on impact
 * or once its lifetime runs out.
 * @see ExplodingProjectile
 */
public class ImpactProjectile extends ExplodingProjectile implements ItemLauncher {

   /**
    * Counts calls to tick and is compared against getLifetime() before it is incremented.
    */
   private int lifeTicks = 0;

   public ImpactProjectile(EntityType<? extends ImpactProjectile> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   public void launch(@Nonnull Player player, float speed, @Nonnull ItemStack weapon, float spread, float spreadIncrement) {
      this.owner = player;
      this.itemStack = weapon;
      float adjustedSpeed = speed;
      // Truncation toward zero means this passes only when the first component of the player's
      // getDeltaMovement vector is -0.08 or lower. For example, -0.085 gives (int)-8.5 = -8 and -8 + 7 <
      // 0, while -0.079 gives -7 + 7 = 0, which does not pass.
      if ((int)(player.getDeltaMovement().x * 100.0) + 7 < 0) {
         adjustedSpeed += 0.3F;
      }

      // Only the last argument carries the +0.3; the fourth always gets the unmodified speed.
      this.shoot(player.getEyePosition(), player.getYRot(), player.getXRot(), speed, adjustedSpeed);
   }

   @Override
   public void launch(@Nonnull Vec3 pos, float speed, @Nonnull ItemStack weapon, float spread, float spreadIncrement) {
      this.itemStack = weapon;
      // No owner is set on this path, so the damage source built in onHit uses whatever owner
      // this entity already holds.
      this.shoot(pos, spread, spreadIncrement, speed, speed);
   }

   public boolean canCollideWith(@Nonnull Entity entity) {
      if (entity instanceof Player player) {
         return !InteractionRules.isRestricted(player);
      }
      return true;
   }

   @Override
   protected void onHitEntity(@Nonnull EntityHitResult entityHitResult) {
      super.onHitEntity(entityHitResult);
      final Entity entity = entityHitResult.getEntity();
      if (entity.isRemoved()) {
         return;
      }

      if (entity instanceof Player player && InteractionRules.isRestricted(player)) {
         return;
      }

      this.explode();
   }

   public void defineSynchedData(SynchedEntityData.Builder builder) {
   }

   public void tick() {
      super.tick();
      // Post-increment compares the old count. With a lifetime of 60, calls 1 to 60 see 0 to 59
      // and the 61st call explodes.
      if (this.lifeTicks++ >= this.getLifetime()) {
         this.explode();
      }

   }

   public float getDamage() {
      return 1.0F;
   }

   public float getRadius() {
      return 0.0F;
   }

   public int getLifetime() {
      return 60;
   }

   protected void onHit(@Nonnull HitResult result) {
      final Level level = this.level();
      if (result instanceof EntityHitResult entityHitResult) {
         Entity entity = entityHitResult.getEntity();
         if (entity instanceof Player player && InteractionRules.isRestricted(player)) {
            return;
         }
         if (entity instanceof LivingEntity) {

            LivingEntity livingEntity = (LivingEntity)entity;
            // Living entities take a fixed 40 here, independent of getDamage().
            livingEntity.hurt(new WeaponDamageSource(level.damageSources().generic().typeHolder(), this.owner, this.itemStack), 40.0F);
         }
      }

      this.setDeltaMovement(0, 0, 0);
      if (!this.exploded) {
         this.explode();
      }

   }

   @Override
   protected boolean canDamageEntities() {
      return false;
   }

   @Override
   @Nonnull
   public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   /**
    * Here explode only calls discard and produces no blast, matching the zero radius.
    */
   public void explode() {
      this.discard();
   }
}
