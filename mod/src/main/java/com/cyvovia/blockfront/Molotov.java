/*
 * A thrown burning projectile. launch() places it near the player's eye with a sideways offset and
 * gives it velocity from yaw, pitch and power. Each tick it holds still if stuck, is removed in
 * water or after 80 ticks, and otherwise shows flame particles. Once ignited and past tick 5, the
 * client adds occasional sound and lava, while the server ignites nearby Molotovs, detonates
 * nearby grenades and randomly burns living entities. onHit() bounces it off block faces with
 * decaying bounciness and a chance to stick.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class Molotov extends ThrowableProjectile implements ItemLauncher {

   /**
    * Multiplied by 0.8 on every hit, block or not, so after three hits it is 0.6 × 0.8³ ≈ 0.307.
    */
   protected float bounciness = 0.6F;
   protected int bounceCount = 0;
   /**
    * Starts true; the chain ignition in tick() only reaches Molotovs whose flag has been set
    * false.
    */
   protected boolean ignited = true;
   protected boolean stuck = false;
   protected Player owner;
   /**
    * Null until launch(Player, ...) stores the thrown stack; tick() then builds a fire grenade
    * stack for the damage source.
    */
   private ItemStack itemStack = null;

   public Molotov(EntityType<Molotov> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   public void tick() {
      super.tick();
      Level level = this.level();
      Vec3 position = this.position();
      // Velocity is zeroed after super.tick() has moved the entity, so a stuck Molotov stays in
      // place from the next tick on.
      if (this.stuck) {
         this.setDeltaMovement(0.0, 0.0, 0.0);
      }
      // The water check comes before the age check, so touching water removes it at once with an
      // extinguish sound on the client.
      if (this.isInWater()) {
         level.addParticle(ParticleTypes.LARGE_SMOKE, position.x, position.y, position.z, 0.0, 0.0, 0.0);
         if (level.isClientSide()) {
            level.playLocalSound(position.x, position.y, position.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.0F, false);
         }
         this.discard();
      } else if (this.tickCount > 80) {
         this.discard();
      } else {
         level.addParticle(ParticleTypes.LARGE_SMOKE, position.x, position.y, position.z, 0.0, 0.0, 0.0);
         level.addParticle(ParticleTypes.FLAME, position.x, position.y, position.z, 0.0, 0.0, 0.0);
         level.addParticle(ParticleTypes.SMALL_FLAME, position.x, position.y, position.z, 0.0, 0.0, 0.0);
         // Embers only while moving, with a 10% chance per tick.
         if (!this.stuck && Math.random() < 0.1f) {
            level.addParticle(ModParticles.FIRE_EMBER.get(), position.x, position.y, position.z, 0.0, 0.0, 0.0);
         }
         if (this.ignited && this.tickCount > 5) {
            if (level.isClientSide()) {
               if (Math.random() < 0.05f) {
                  // 5% chance per tick, split evenly between two sounds, with pitch between 1.0
                  // and 1.2.
                  level.playLocalSound(position.x, position.y, position.z, Math.random() < 0.5 ? SoundEvents.FIRE_AMBIENT : Sounds.entityFlameIgnite.get(), SoundSource.PLAYERS, 1.5f, (float)(1.0 + 0.2f * Math.random()), false);
               }
               if (Math.random() < 0.25) {
                  level.addParticle(ParticleTypes.LAVA, true, position.x, position.y, position.z, 0.0, 0.0, 0.0);
               }
            } else {
               // Reach of 0.75 on each side for chain ignition and grenade detonation.
               AABB aabb = this.getBoundingBox().inflate(0.75, 0.75, 0.75);
               for (Molotov entity : level.getEntitiesOfClass(Molotov.class, aabb)) {
                  if (Math.random() < 0.75 && !entity.ignited) {
                     entity.ignite();
                  }
               }
               // Every not yet detonated GrenadeEntity in range is set off, including area effect
               // grenades, on the server only.
               for (GrenadeEntity entity : level.getEntitiesOfClass(GrenadeEntity.class, aabb)) {
                  if (!entity.isDetonated()) {
                     entity.detonate();
                  }
               }
               // Burn reach is the 0.75 box grown by 2 more, so 2.75 beyond the bounding box.
               List<LivingEntity> nearbyEntities = level.getEntitiesOfClass(LivingEntity.class, aabb.inflate(2.0, 2.0, 2.0));
               // The owner may be null if the Molotov was never launched by a player, leaving the
               // damage unattributed.
               ItemStack itemStack = this.itemStack != null ? this.itemStack : new ItemStack(ItemRegistry.grenadeFire.get());
               ItemDamageSource damageSource = new ItemDamageSource(level.damageSources().inFire().typeHolder(), this.owner, itemStack);
               for (LivingEntity livingEntity : nearbyEntities) {
                  // Each entity has a 20% chance per tick of 4 damage, an expected 0.8 per tick
                  // before any damage cooldown the target applies.
                  if (Math.random() < 0.2f) {
                     livingEntity.hurt(damageSource, 4.0F);
                  }
               }
            }
         }
      }
   }

   protected void onHit(@NotNull HitResult hitResult) {
      Level level = this.level();
      this.bounciness *= 0.8f;
      // Only block hits bounce; other hits just lower bounciness.
      if (hitResult instanceof BlockHitResult blockHitResult && hitResult.getType().equals(HitResult.Type.BLOCK)) {
         Vec3 deltaMovement = this.getDeltaMovement();
         // Speed is halved on the first three bounces and quartered from then on.
         Vec3 bounced = this.bounceCount >= 3 ? deltaMovement.scale(0.25) : deltaMovement.scale(0.5);
         this.bounceCount++;
         double dx = bounced.x;
         double dy = bounced.y;
         double dz = bounced.z;
         Vec3 position = this.position();
         level.addParticle(ParticleTypes.LAVA, position.x, position.y, position.z, 0.0, 0.0, 0.0);
         // The component normal to the struck face is reversed and scaled by bounciness. Example:
         // falling at (0,-1,0) onto a floor on the first hit gives bounced y -0.5 and bounciness
         // 0.48, so y becomes 0.24.
         switch (blockHitResult.getDirection()) {
            case DOWN:
            case UP:
               this.setDeltaMovement(bounced.x, -this.bounciness * dy, bounced.z);
               break;
            case NORTH:
            case SOUTH:
               this.setDeltaMovement(bounced.x, bounced.y, -this.bounciness * dz);
               break;
            case EAST:
            case WEST:
               this.setDeltaMovement(-this.bounciness * dx, bounced.y, bounced.z);
         }
         // Each block bounce has a 20% chance to stick it in place.
         this.maybeStick();
      }
   }

   public void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
   }

   public @NotNull Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Override
   public void launch(@NotNull Player player, float power, @NotNull ItemStack itemStack, float yawSpread, float pitchSpread) {
      this.owner = player;
      this.itemStack = itemStack;
      // Used for both horizontal and vertical speed; for example power 2.5 gives 1.0.
      double speed = power / 2.5f;
      Vec3 position = player.position();
      // The start point sits half a block out along a direction turned 15° from the player's yaw,
      // so the throw comes from the side rather than the eye's centre.
      double sin = -Mth.sin((player.getYRot() + 15.0f) * Mth.DEG_TO_RAD);
      double cos = Mth.cos((player.getYRot() + 15.0f) * Mth.DEG_TO_RAD);
      // Spread is divided by 5, so a 10° yaw spread shifts the aim by 2°.
      this.applyThrow(position.add(sin / 2.0, player.getEyeHeight(), cos / 2.0), player.getYRot() + yawSpread / 5.0f, player.getXRot() + pitchSpread / 5.0f, speed, speed);
   }

   @Override
   public void launch(@NotNull Vec3 vec3, float power, @NotNull ItemStack itemStack, float yawSpread, float pitchSpread) {
   }

   public void ignite() {
      this.ignited = true;
   }

   protected void maybeStick() {
      if (Math.random() < 0.2f) {
         this.stuck = true;
      }
   }

   protected void applyThrow(@NotNull Vec3 origin, float yaw, float pitch, double speed, double verticalSpeed) {
      float xRot = pitch * Mth.DEG_TO_RAD;
      float yRot = yaw * Mth.DEG_TO_RAD;
      this.setRot(yaw, 0.0f);
      float sin = -Mth.sin(yRot);
      float cos = Mth.cos(yRot);
      float pitchCos = Mth.cos(xRot);
      float pitchSin = Mth.sin(xRot);
      // A zero vertical speed with positive speed falls back to speed, so pitch still affects the
      // rise.
      if (verticalSpeed == 0.0 && speed > 0.0) {
         verticalSpeed = speed;
      }
      Vec3 deltaMovement = this.getDeltaMovement();
      // Added to any existing velocity. Minecraft pitch is positive when looking down, so the
      // negated sine sends a downward look downward.
      this.setDeltaMovement(deltaMovement.x + speed * sin * pitchCos, deltaMovement.y + -verticalSpeed * pitchSin, deltaMovement.z + speed * cos * pitchCos);
      // Moves 0.8 further along the yaw. Pitch is truncated to whole degrees and lowers the start
      // by 2/90 block per degree: pitch 45 gives -1.0, pitch -90 gives +2.0.
      this.setPos(origin.x + sin * 0.8, origin.y + -(int)pitch * 2.0 / 90.0, origin.z + cos * 0.8);
      Vec3 position = this.position();
      // Old position fields are set to the new position so no motion is interpolated from where
      // the entity was before placement.
      this.xOld = position.x;
      this.yOld = position.y;
      this.zOld = position.z;
   }
}
