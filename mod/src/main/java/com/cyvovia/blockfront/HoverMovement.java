/*
 * Drives a hovering vehicle from player input. Throttle builds a forward speed in spinX, and the
 * vehicle's two angles ease toward the player's. The vehicle then moves by spinX along the
 * resulting direction in all three axes. The VehicleEntity overrides cast to AbstractFixedTurret
 * and forward to the typed methods, so any vehicle passed in must be one. tick calls stopMotion,
 * which zeroes the stored motion whenever the level's f_46443_ flag is false.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class HoverMovement extends PlayerInputTracker {
   /**
    * Scales spinX into spinY, which getInputSpeed returns; at the default of zero, spinY stays
    * zero.
    */
   public float steerFactor = 0.0F;

   public void stopMotion(@Nonnull AbstractFixedTurret vehicle) {
      if (!vehicle.m_9236_().f_46443_) {
         vehicle.m_20256_(Vec3.f_82478_);
      }
   }

   public Vec2 getHitboxOffset(@Nonnull AbstractFixedTurret vehicle) {
      return Vec2.f_82462_;
   }

   public Vec2 getTrackSpeeds(@Nonnull AbstractFixedTurret vehicle) {
      return Vec2.f_82462_;
   }

   public void applyGravity(@Nonnull AbstractFixedTurret vehicle, boolean flag) {
      // Dividing by 1.5 puts the threshold at two-thirds of maxForwardSpeed; the default 0.1 gives
      // about 0.0667.
      float speedThreshold = vehicle.getVehicleType().maxForwardSpeed / 1.5F;
      // Falls from 1 at rest to 0 once speed reaches the threshold, and the min stops it going
      // below 0; speed 0.0333 against 0.0667 gives 0.5.
      float verticalFactor = 1.0F - Math.min(vehicle.getSpeed() / speedThreshold, 1.0F);
      if (!vehicle.m_20068_()) {
         // Adds -0.03 to y, halves x and z, then scales y by verticalFactor, so a fast hover keeps
         // little of this downward pull.
         vehicle.m_20256_(vehicle.m_20184_().m_82520_(0.0, -0.03, (double)0.0F).m_82542_(0.5, (double)verticalFactor, 0.5));
         // Any upward y left after the scaling is cleared, while x and z are kept.
         if (vehicle.m_20184_().f_82480_ > (double)0.0F) {
            vehicle.m_20256_(vehicle.m_20184_().m_82542_(1.0, (double)0.0F, (double)1.0F));
         }
      }

      // The vehicle moves by its stored motion on every call, including when m_20068_ is true.
      vehicle.m_6478_(MoverType.SELF, vehicle.m_20184_());
   }

   public void drive(@Nonnull AbstractFixedTurret vehicle, @Nonnull LocalPlayer player) {
      VehicleType<?> type = vehicle.getVehicleType();
      // Uses spinX as it stood before this call's throttle change.
      float speedRatio = this.spinX / type.maxForwardSpeed;
      if (this.up) {
         this.spinX += type.acceleration;
      } else if (this.down) {
         this.spinX -= type.brakeDeceleration;
      }

      // These two checks hold spinX between 0 and maxForwardSpeed, so this scheme has no reverse
      // speed.
      if (this.spinX > type.maxForwardSpeed) {
         this.spinX = type.maxForwardSpeed;
      }

      if (this.spinX < 0.0F) {
         this.spinX = 0.0F;
      }

      // Steer the vehicle towards the player's view, faster at higher speed
      float lerpFactor = 0.05F * speedRatio;
      float pitch = vehicle.m_146909_();
      float yaw = vehicle.m_146908_();
      // The player's m_146909_ value is negated before it is used as the target.
      float targetPitch = -player.m_146909_();
      float targetYaw = player.m_6080_();
      float newPitch = Mth.m_14179_(lerpFactor, pitch, targetPitch);
      float newYaw = Mth.m_14179_(lerpFactor / 4.0F, yaw, targetYaw);
      vehicle.m_146926_(newPitch);
      vehicle.m_146922_(newYaw);
      this.spinY = this.steerFactor * this.spinX;
      float motionX = Mth.m_14031_(-vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      // The m_146909_ angle is shifted by 90 degrees before the cosine, so vertical motion is zero
      // when that angle is 0 (cos 90° = 0) and is the full spinX at 90.
      float motionY = Mth.m_14089_(-(vehicle.m_146909_() - 90.0F) * ((float)Math.PI / 180F)) * this.spinX;
      float motionZ = Mth.m_14089_(vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      // The computed vector is applied directly, not through the stored motion that applyGravity
      // uses.
      vehicle.m_6478_(MoverType.SELF, new Vec3((double)motionX, (double)motionY, (double)motionZ));
   }

   @Override
   public float getInputSpeed(@Nonnull VehicleType type) {
      return this.spinY;
   }

   @Override
   public void drive(@Nonnull VehicleEntity vehicle, @Nonnull LocalPlayer player) {
      this.drive((AbstractFixedTurret) vehicle, player);
   }

   @Override
   public void applyGravity(@Nonnull VehicleEntity vehicle, boolean flag) {
      this.applyGravity((AbstractFixedTurret) vehicle, flag);
   }

   @Override
   public Vec2 getTrackSpeeds(@Nonnull VehicleEntity vehicle) {
      return this.getTrackSpeeds((AbstractFixedTurret) vehicle);
   }

   @Override
   public Vec2 getHitbox(@Nonnull VehicleEntity vehicle) {
      return this.getHitboxOffset((AbstractFixedTurret) vehicle);
   }

   @Override
   public void tick(@Nonnull VehicleEntity vehicle) {
      this.stopMotion((AbstractFixedTurret) vehicle);
   }
}
