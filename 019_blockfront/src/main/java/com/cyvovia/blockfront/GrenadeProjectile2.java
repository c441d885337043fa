package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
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
 * Flame projectile. It leaves particles while flying. Once armed and past five counts of f_19797_,
 * it arms nearby GrenadeProjectile2 instances, sets off BouncingGrenade instances and hurts living
 * entities. bounceDamping shrinks on every hit, so later bounces are lower.
 */
public class GrenadeProjectile2 extends ThrowableProjectile implements ItemLauncher {
   protected float bounceDamping = 0.6F;
   protected int bounceCount = 0;
   protected boolean armed = true;
   protected boolean stuck = false;
   protected Player thrower;
   private ItemStack stack = null;

   public GrenadeProjectile2(EntityType<GrenadeProjectile2> type, Level level) {
      super(type, level);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      Level level = this.m_9236_();
      Vec3 vec3 = this.m_20318_(1.0F);

      // stuck only ever turns true, so from then on the motion is zeroed on every call and the
      // projectile stays where it stuck.
      if (this.stuck) {
         this.m_20334_(0.0, 0.0, 0.0);
      }

      // There are three exits. m_20069_ true ends it at once, with a sound on the client side.
      // f_19797_ past 80 ends it silently. Otherwise it burns.
      if (this.m_20069_()) {
         level.m_7106_(ParticleTypes.f_123755_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0, 0, 0);
         if (level.m_5776_()) {
            level.m_7785_(
                    vec3.f_82479_,
                    vec3.f_82480_,
                    vec3.f_82481_,
                    SoundEvents.f_11937_,
                    SoundSource.BLOCKS,
                    1.0F,
                    1.0F,
                    false
            );
         }

         this.m_146870_();
      } else if (this.f_19797_ > 80) {
         this.m_146870_();
      } else {
         level.m_7106_(ParticleTypes.f_123755_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0, 0, 0);
         level.m_7106_(ParticleTypes.f_123744_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0, 0, 0);
         level.m_7106_(ParticleTypes.f_175834_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0, 0, 0);
         // The particles above run from the first call, but the sounds, arming and damage start
         // only once f_19797_ exceeds 5.
         if (this.armed && this.f_19797_ > 5) {
            if (level.m_5776_()) {
               // Each call has a 5% chance of a sound, picked 50/50 between the two, with pitch
               // from 1.0 to 1.2.
               if (Math.random() < 0.05F) {
                  level.m_7785_(
                          vec3.f_82479_,
                          vec3.f_82480_,
                          vec3.f_82481_,
                          Math.random() < 0.5 ? SoundEvents.f_11936_ : (SoundEvent)ModSounds.ENTITY_FLAME_IGNITE.get(),
                          SoundSource.PLAYERS,
                          1.5F,
                          (float)(1.0 + 0.2F * Math.random()),
                          false
                  );
               }

               if (Math.random() < 0.25) {
                  level.m_6493_(ParticleTypes.f_123756_, true, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0.0, 0.0, 0.0);
               }
            } else {
               // Server side: arm nearby projectiles, set off nearby grenades and hurt entities around the flame
               AABB aabb = this.m_20191_().m_82377_(0.75, 0.75, 0.75);

               for (GrenadeProjectile2 grenadeProjectile : level.m_45976_(GrenadeProjectile2.class, aabb)) {
                  if (Math.random() < 0.75 && !grenadeProjectile.armed) {
                     grenadeProjectile.arm();
                  }
               }

               for (BouncingGrenade bouncingGrenade : level.m_45976_(BouncingGrenade.class, aabb)) {
                  if (!bouncingGrenade.hasExploded()) {
                     bouncingGrenade.explode();
                  }
               }

               // Damage reach is the hit box grown by 0.75 and then by 2.0, so 2.75 on each side.
               // Each entity there has a 20% chance per call of taking 4.0, about 0.8 per call on
               // average.
               List<LivingEntity> list = level.m_45976_(LivingEntity.class, aabb.m_82377_(2.0, 2.0, 2.0));
               // stack is set only by launchFromPlayer. Otherwise a new grenadeFire stack is built
               // on every call.
               ItemStack itemStack = this.stack != null ? this.stack : new ItemStack((ItemLike)FeatureRegistry.grenadeFire.get());
               // thrower is null unless launchFromPlayer has run.
               WeaponDamageSource weaponDamageSource = new WeaponDamageSource(level.m_269111_().m_269387_().m_269150_(), this.thrower, itemStack);

               for (LivingEntity livingEntity : list) {
                  if (Math.random() < 0.2F) {
                     livingEntity.m_6469_(weaponDamageSource, 4.0F);
                  }
               }
            }
         }
      }
   }

   protected void m_6532_(@Nonnull HitResult hitResult) {
      Level level = this.m_9236_();
      // Damping falls on every hit of any type, before the block check: 0.6, then 0.48, then
      // 0.384.
      this.bounceDamping *= 0.8F;
      if (hitResult instanceof BlockHitResult blockHitResult && hitResult.m_6662_().equals(HitResult.Type.BLOCK)) {
         Vec3 vec3 = this.m_20184_();
         // The whole motion is halved (quartered once bounceCount reaches 3) before the hit axis
         // is flipped. For example, falling at y -1.0 onto an UP face with damping 0.48 gives y =
         // -0.48 * -0.5 = 0.24, with x and z halved.
         vec3 = this.bounceCount >= 3 ? vec3.m_82490_(0.25) : vec3.m_82490_(0.5);
         double d = vec3.f_82479_;
         double d1 = vec3.f_82480_;
         double d2 = vec3.f_82481_;
         Vec3 vec31 = this.m_20318_(1.0F);
         level.m_7106_(ParticleTypes.f_123756_, vec31.f_82479_, vec31.f_82480_, vec31.f_82481_, 0.0, 0.0, 0.0);

         // Reflect the component of the motion that points into the hit face
         switch (blockHitResult.m_82434_()) {
            case UP:
               this.m_20334_(vec3.f_82479_, -this.bounceDamping * d1, vec3.f_82481_);
               break;
            case DOWN:
               this.m_20334_(vec3.f_82479_, -this.bounceDamping * d1, vec3.f_82481_);
               break;
            case EAST:
               this.m_20334_(-this.bounceDamping * d, vec3.f_82480_, vec3.f_82481_);
               break;
            case WEST:
               this.m_20334_(-this.bounceDamping * d, vec3.f_82480_, vec3.f_82481_);
               break;
            case NORTH:
               this.m_20334_(vec3.f_82479_, vec3.f_82480_, -this.bounceDamping * d2);
               break;
            case SOUTH:
               this.m_20334_(vec3.f_82479_, vec3.f_82480_, -this.bounceDamping * d2);
         }

         // Each block hit gives a 20% chance to stick.
         this.maybeStick();
      }
   }

   protected void m_8097_() {
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Override
   public void launchFromPlayer(@Nonnull Player player, float pitch, @Nonnull ItemStack itemStack, float roll, float yaw) {
      this.thrower = player;
      this.stack = itemStack;
      // Here pitch sets the speed, not an angle: pitch 1.0 gives 0.4, used for both the horizontal
      // and vertical speed.
      double d0 = pitch / 2.5F;
      Vec3 vec3 = player.m_20318_(1.0F);
      // The start point is shifted half a block along m_146908_ + 15 degrees and raised by
      // player.m_20192_().
      double d1 = -Mth.m_14031_((player.m_146908_() + 15.0F) * (float) (Math.PI / 180.0));
      double d2 = Mth.m_14089_((player.m_146908_() + 15.0F) * (float) (Math.PI / 180.0));
      this.setupThrow(
              vec3.m_82520_(d1 / 2.0, player.m_20192_(), d2 / 2.0),
              player.m_146908_() + roll / 5.0F,
              player.m_146909_() + yaw / 5.0F,
              d0,
              d0
      );
   }

   @Override
   public void launchFromPosition(@Nonnull Vec3 shooter, float pitch, @Nonnull ItemStack itemStack, float roll, float yaw) {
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
    * initialVelocity scales the horizontal part and additionalVelocity the vertical part. Both are
    * added to the motion already present.
    */
   protected void setupThrow(@Nonnull Vec3 position, float rotationYaw, float rotationPitch, double initialVelocity, double additionalVelocity) {
      float f = rotationYaw * (float) (Math.PI / 180.0);
      float f1 = rotationPitch * (float) (Math.PI / 180.0);
      this.m_19915_(rotationYaw, 0.0F);
      float f2 = -Mth.m_14031_(f);
      float f3 = Mth.m_14089_(f);
      float f4 = Mth.m_14089_(f1);
      float f5 = Mth.m_14031_(f1);
      // An additionalVelocity of 0 falls back to initialVelocity, but only when initialVelocity is
      // positive.
      if (additionalVelocity == 0.0 && initialVelocity > 0.0) {
         additionalVelocity = initialVelocity;
      }

      Vec3 vec3 = this.m_20184_();
      this.m_20334_(vec3.f_82479_ + initialVelocity * f2 * f4, vec3.f_82480_ + -additionalVelocity * f5, vec3.f_82481_ + initialVelocity * f3 * f4);
      // The spawn point is 0.8 ahead horizontally. Height changes by -(int)rotationPitch * 2 / 90,
      // so 45 gives -1.0 and -90 gives +2.0. The int cast drops the fraction first.
      this.m_6034_(position.f_82479_ + f2 * 0.8, position.f_82480_ + -((int)rotationPitch) * 2.0 / 90.0, position.f_82481_ + f3 * 0.8);
      Vec3 vec31 = this.m_20318_(1.0F);
      // Copies the position just set by m_6034_ into these fields so they match it.
      this.f_19790_ = vec31.f_82479_;
      this.f_19791_ = vec31.f_82480_;
      this.f_19792_ = vec31.f_82481_;
   }
}
