/*
 * Burning projectile thrown by a player. launch(Player, ...) records the thrower and the item
 * stack and calls setupThrow(), which adds the throw velocity to the current motion, places the
 * entity in front of the player and copies that spot into xo, yo and zo. Each tick() then either
 * ends the entity or emits fire particles and, past the arming delay, runs client sounds or
 * server-side area effects. onHit() reflects motion off block faces with shrinking speed and may
 * set stuck, after which tick() keeps zeroing the motion.
 */
package com.cyvovia.blockfront;

import java.util.List;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.network.syncher.SynchedEntityData;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flame projectile. It leaves particles while flying. Once armed and past five counts of tickCount,
 * it arms nearby GrenadeProjectile2 instances, sets off BouncingGrenade instances and hurts living
 * entities. bounceDamping shrinks on every hit, so later bounces are lower.
 */
public class GrenadeProjectile2 extends ThrowableProjectile implements ItemLauncher {
   /**
    * Multiplied by 0.8 on every onHit() call, block hit or not, before it is used: 0.48 on the
    * first hit, then 0.384 on the second.
    */
   protected float bounceDamping = 0.6F;
   /**
    * Counts block hits only. Once it reaches 3, each later bounce keeps a quarter of the speed
    * instead of half.
    */
   protected int bounceCount = 0;
   protected boolean armed = true;
   /**
    * Set only by maybeStick(), and nothing here clears it. Once it is set, tick() zeroes the
    * motion on every remaining tick.
    */
   protected boolean stuck = false;
   protected Player thrower;
   private ItemStack stack = null;

   public GrenadeProjectile2(EntityType<GrenadeProjectile2> type, Level level) {
      super(type, level);
   }

   @Override
   public void tick() {
      super.tick();
      Level level = this.level();
      Vec3 vec3 = this.getPosition(1.0F);

      if (this.stuck) {
         this.setDeltaMovement(0.0, 0.0, 0.0);
      }

      // There are three exits. isInWater true ends it at once, with a sound on the client side.
      // tickCount past 80 ends it silently. Otherwise it burns.
      if (this.isInWater()) {
         level.addParticle(ParticleTypes.LARGE_SMOKE, vec3.x, vec3.y, vec3.z, 0, 0, 0);
         if (level.isClientSide()) {
            level.playLocalSound(
                    vec3.x,
                    vec3.y,
                    vec3.z,
                    SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS,
                    1.0F,
                    1.0F,
                    false
            );
         }

         this.discard();
      } else if (this.tickCount > 80) {
         this.discard();
      } else {
         level.addParticle(ParticleTypes.LARGE_SMOKE, vec3.x, vec3.y, vec3.z, 0, 0, 0);
         level.addParticle(ParticleTypes.FLAME, vec3.x, vec3.y, vec3.z, 0, 0, 0);
         level.addParticle(ParticleTypes.SMALL_FLAME, vec3.x, vec3.y, vec3.z, 0, 0, 0);
         // The particles above run from the first call, but the sounds, arming and damage start
         // only once tickCount exceeds 5.
         if (this.armed && this.tickCount > 5) {
            if (level.isClientSide()) {
               // About one client tick in 20 plays a sound, split evenly between the two choices,
               // with a pitch between 1.0 and 1.2.
               if (Math.random() < 0.05F) {
                  level.playLocalSound(
                          vec3.x,
                          vec3.y,
                          vec3.z,
                          Math.random() < 0.5 ? SoundEvents.FIRE_AMBIENT : ModSounds.ENTITY_FLAME_IGNITE.get(),
                          SoundSource.PLAYERS,
                          1.5F,
                          (float)(1.0 + 0.2F * Math.random()),
                          false
                  );
               }

               if (Math.random() < 0.25) {
                  level.addParticle(ParticleTypes.LAVA, true, vec3.x, vec3.y, vec3.z, 0.0, 0.0, 0.0);
               }
            } else {
               // Server side: arm nearby projectiles, set off nearby grenades and hurt entities around the flame
               AABB aabb = this.getBoundingBox().inflate(0.75, 0.75, 0.75);

               // The query also returns this projectile, but armed is true for it inside this
               // branch. So only unarmed neighbours are armed, each with a 75% chance per tick.
               for (GrenadeProjectile2 grenadeProjectile : level.getEntitiesOfClass(GrenadeProjectile2.class, aabb)) {
                  if (Math.random() < 0.75 && !grenadeProjectile.armed) {
                     grenadeProjectile.arm();
                  }
               }

               // Every unexploded BouncingGrenade in the box is set off at once, with no chance
               // roll.
               for (BouncingGrenade bouncingGrenade : level.getEntitiesOfClass(BouncingGrenade.class, aabb)) {
                  if (!bouncingGrenade.hasExploded()) {
                     bouncingGrenade.explode();
                  }
               }

               // Inflating the already widened box by 2 more gives living targets a reach of 2.75
               // blocks past the flame's own box.
               List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, aabb.inflate(2.0, 2.0, 2.0));
               // stack is set only by launch(Player, ...). Otherwise a new grenadeFire stack is built
               // on every call.
               ItemStack itemStack = this.stack != null ? this.stack : new ItemStack((ItemLike)FeatureRegistry.grenadeFire.get());
               // thrower is null unless launch(Player, ...) has run.
               WeaponDamageSource weaponDamageSource = new WeaponDamageSource(level.damageSources().inFire().typeHolder(), this.thrower, itemStack);

               for (LivingEntity livingEntity : targets) {
                  // Each target rolls separately on every server tick, with a 20% chance of taking
                  // 4 damage, about 0.8 per tick on average.
                  if (Math.random() < 0.2F) {
                     livingEntity.hurt(weaponDamageSource, 4.0F);
                  }
               }
            }
         }
      }
   }

   /**
    * bounceDamping shrinks on any hit type, while the reflection below runs only for block hits.
    */
   protected void onHit(@Nonnull HitResult hitResult) {
      Level level = this.level();
      this.bounceDamping *= 0.8F;
      if (hitResult instanceof BlockHitResult blockHitResult && hitResult.getType().equals(HitResult.Type.BLOCK)) {
         Vec3 vec3 = this.getDeltaMovement();
         // Example: a motion of (0.4, -0.6, 0) on a first hit against an UP face is halved to
         // (0.2, -0.3, 0). With bounceDamping now 0.48, the Y part becomes -0.48 × -0.3 = 0.144,
         // so it rises while X and Z keep their halved values.
         vec3 = this.bounceCount >= 3 ? vec3.scale(0.25) : vec3.scale(0.5);
         this.bounceCount++;
         double motionX = vec3.x;
         double motionY = vec3.y;
         double motionZ = vec3.z;
         Vec3 pos = this.getPosition(1.0F);
         level.addParticle(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);

         // Reflect the component of the motion that points into the hit face
         switch (blockHitResult.getDirection()) {
            // UP and DOWN flip and damp Y, EAST and WEST act on X, and NORTH and SOUTH act on Z.
            // The other two parts keep the scaled values.
            case UP:
               this.setDeltaMovement(vec3.x, -this.bounceDamping * motionY, vec3.z);
               break;
            case DOWN:
               this.setDeltaMovement(vec3.x, -this.bounceDamping * motionY, vec3.z);
               break;
            case EAST:
               this.setDeltaMovement(-this.bounceDamping * motionX, vec3.y, vec3.z);
               break;
            case WEST:
               this.setDeltaMovement(-this.bounceDamping * motionX, vec3.y, vec3.z);
               break;
            case NORTH:
               this.setDeltaMovement(vec3.x, vec3.y, -this.bounceDamping * motionZ);
               break;
            case SOUTH:
               this.setDeltaMovement(vec3.x, vec3.y, -this.bounceDamping * motionZ);
         }

         // Each block bounce gives one more 20% chance to stick.
         this.maybeStick();
      }
   }

   /**
    * Registers no synched data entries.
    */
   protected void defineSynchedData(SynchedEntityData.Builder builder) {
   }

   @Nonnull
   public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
      return new ClientboundAddEntityPacket(this, serverEntity);
   }

   @Override
   public void launch(@Nonnull Player player, float speed, @Nonnull ItemStack itemStack, float yawOffset, float pitchOffset) {
      // Both are kept for tick(), where they become the damage source's attacker and weapon.
      this.thrower = player;
      this.stack = itemStack;
      // speed 1.0 gives 0.4, used for both the horizontal and vertical speed.
      double throwSpeed = speed / 2.5F;
      Vec3 vec3 = player.getPosition(1.0F);
      // The start point is shifted half a block along getYRot + 15 degrees and raised by
      // player.getEyeHeight().
      double offsetX = -Mth.sin((player.getYRot() + 15.0F) * (float) (Math.PI / 180.0));
      double offsetZ = Mth.cos((player.getYRot() + 15.0F) * (float) (Math.PI / 180.0));
      // Yaw and pitch offsets are divided by 5, so an offset of 10 turns the throw by 2 degrees.
      // The same throwSpeed goes in as both velocities.
      this.setupThrow(
              vec3.add(offsetX / 2.0, player.getEyeHeight(), offsetZ / 2.0),
              player.getYRot() + yawOffset / 5.0F,
              player.getXRot() + pitchOffset / 5.0F,
              throwSpeed,
              throwSpeed
      );
   }

   @Override
   public void launch(@Nonnull Vec3 pos, float speed, @Nonnull ItemStack itemStack, float yawOffset, float pitchOffset) {
   }

   public void arm() {
      this.armed = true;
   }

   protected void maybeStick() {
      if (Math.random() < 0.2) {
         this.stuck = true;
      }
   }

   /**
    * Adds the throw velocity to the current motion rather than replacing it. X and Z come from yaw
    * scaled by the pitch cosine, and Y comes from the pitch sine. Yaw 0 and pitch 0 at speed 0.4
    * add (0, 0, 0.4), while pitch -90 adds (0, 0.4, 0).
    */
   protected void setupThrow(@Nonnull Vec3 position, float rotationYaw, float rotationPitch, double initialVelocity, double additionalVelocity) {
      float yawRad = rotationYaw * (float) (Math.PI / 180.0);
      float pitchRad = rotationPitch * (float) (Math.PI / 180.0);
      // Pitch is set to 0 whatever rotationPitch is, and only yaw is kept.
      this.setRot(rotationYaw, 0.0F);
      float dirX = -Mth.sin(yawRad);
      float dirZ = Mth.cos(yawRad);
      float cosPitch = Mth.cos(pitchRad);
      float sinPitch = Mth.sin(pitchRad);
      // A zero vertical speed falls back to the horizontal one when that one is positive.
      if (additionalVelocity == 0.0 && initialVelocity > 0.0) {
         additionalVelocity = initialVelocity;
      }

      Vec3 vec3 = this.getDeltaMovement();
      this.setDeltaMovement(vec3.x + initialVelocity * dirX * cosPitch, vec3.y + -additionalVelocity * sinPitch, vec3.z + initialVelocity * dirZ * cosPitch);
      // The start moves 0.8 blocks along the yaw direction and shifts by the truncated pitch.
      // Pitch -45.7 truncates to -45 and lifts it by 1.0 block, while pitch 90 lowers it by 2
      // blocks.
      this.setPos(position.x + dirX * 0.8, position.y + -((int)rotationPitch) * 2.0 / 90.0, position.z + dirZ * 0.8);
      Vec3 currentPos = this.getPosition(1.0F);
      // Copies the position just set by setPos into these fields so they match it.
      this.xo = currentPos.x;
      this.yo = currentPos.y;
      this.zo = currentPos.z;
   }
}
