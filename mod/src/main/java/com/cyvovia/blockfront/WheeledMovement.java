/*
 * Drives a wheeled vehicle from player input with the same throttle and clamp steps as the tank
 * scheme. Here the turn rate is clamped to ±1 and added to the heading without scaling by speed.
 * getTrackSpeeds splits the vehicle speed between the two sides with a fixed bias while turning.
 * The VehicleEntity overrides cast to AbstractVehicle and forward to the typed methods, so any
 * vehicle passed in must be one; tick does nothing.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class WheeledMovement extends PlayerInputTracker {
   private static final float TURN_BIAS = 0.05F;

   public void reset(@Nonnull AbstractVehicle vehicle) {
   }

   public Vec2 getHitboxOffset(@Nonnull AbstractVehicle vehicle) {
      return Vec2.f_82462_;
   }

   public Vec2 getTrackSpeeds(@Nonnull AbstractVehicle vehicle) {
      // Both sides start at speed times 1.7. Turning left takes 0.05 from the left side and adds
      // it to the right, so speed 0.1 gives (0.12, 0.22).
      float rightSpeed = vehicle.getSpeed() * 1.7F;
      float leftSpeed = vehicle.getSpeed() * 1.7F;
      float bias = 0.0F;
      if (vehicle.isTurningLeft()) {
         bias = 0.05F;
      } else if (vehicle.isTurningRight()) {
         bias = -0.05F;
      }

      return new Vec2(leftSpeed - bias, rightSpeed + bias);
   }

   public void applyGravity(@Nonnull AbstractVehicle vehicle, boolean flag) {
      // Unless m_20068_ is true, adds -0.03 to y and halves x and z; a y that is still positive is
      // then cleared, and the vehicle always moves by the stored motion.
      if (!vehicle.m_20068_()) {
         vehicle.m_20256_(vehicle.m_20184_().m_82520_(0.0, -0.03, (double)0.0F).m_82542_(0.5, (double)1.0F, 0.5));
         if (vehicle.m_20184_().f_82480_ > (double)0.0F) {
            vehicle.m_20256_(vehicle.m_20184_().m_82542_(1.0, (double)0.0F, (double)1.0F));
         }
      }

      vehicle.m_6478_(MoverType.SELF, vehicle.m_20184_());
   }

   public void drive(@Nonnull AbstractVehicle vehicle, LocalPlayer player) {
      VehicleType<?> type = vehicle.getVehicleType();
      if (this.left) {
         this.spinY -= type.yawLeftRate;
      } else if (this.right) {
         this.spinY += type.yawRightRate;
      } else {
         this.spinY *= type.yawDamping;
      }

      // The clamp to ±1 is on spinY itself; the yaw limits apply only when the rate is added to
      // the heading.
      this.spinY = Mth.m_14036_(this.spinY, -1.0F, 1.0F);
      if (this.up) {
         this.spinX += type.acceleration;
      } else if (this.down) {
         this.spinX -= type.brakeDeceleration;
      } else {
         this.spinX *= type.friction;
      }

      // getInputSpeed returns spinY unscaled, so the vehicle turns at the same rate while standing
      // still.
      vehicle.m_146922_(vehicle.m_146908_() + Mth.m_14036_(this.getInputSpeed(type), -type.yawLimitHigh, type.yawLimitLow));
      float maxSpeed = type.maxForwardSpeed;
      float minSpeed = -type.maxReverseSpeed;
      if (this.left || this.right) {
         maxSpeed *= type.turnSlowdown;
         minSpeed *= type.turnSlowdown;
      }

      if (this.sneaking) {
         maxSpeed *= type.boostMultiplier;
         minSpeed *= type.boostMultiplier;
      }

      // With turn input and default settings, the forward limit is 0.1 × 0.75 = 0.075; sneaking
      // then multiplies it by boostMultiplier.
      if (this.spinX > maxSpeed) {
         this.spinX = maxSpeed;
      } else if (this.spinX < minSpeed) {
         this.spinX = minSpeed;
      }

      // Only x and z move: the sine and cosine of the heading split spinX, and y is left to
      // applyGravity.
      float motionX = Mth.m_14031_(-vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      float motionZ = Mth.m_14089_(vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      vehicle.m_6478_(MoverType.SELF, new Vec3((double)motionX, (double)0.0F, (double)motionZ));
   }

   @Override
   public float getInputSpeed(@Nonnull VehicleType type) {
      return this.spinY;
   }

   @Override
   public void drive(@Nonnull VehicleEntity vehicle, LocalPlayer player) {
      this.drive((AbstractVehicle) vehicle, player);
   }

   @Override
   public void applyGravity(@Nonnull VehicleEntity vehicle, boolean flag) {
      this.applyGravity((AbstractVehicle) vehicle, flag);
   }

   @Override
   public Vec2 getTrackSpeeds(@Nonnull VehicleEntity vehicle) {
      return this.getTrackSpeeds((AbstractVehicle) vehicle);
   }

   @Override
   public Vec2 getHitbox(@Nonnull VehicleEntity vehicle) {
      return this.getHitboxOffset((AbstractVehicle) vehicle);
   }

   @Override
   public void tick(@Nonnull VehicleEntity vehicle) {
      this.reset((AbstractVehicle) vehicle);
   }
}
