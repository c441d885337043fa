/*
 * Drives a tracked vehicle from player input. Left and right build a turn rate in spinY, and up
 * and down build a signed speed in spinX; both decay when their keys are released. drive turns the
 * heading by the rate scaled to the current speed and clamps speed to limits that shrink while
 * turning and scale while sneaking. It then moves the vehicle horizontally along the heading.
 * applyGravity separately moves the vehicle by its stored motion after adding a downward pull.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TankMovement extends PlayerInputTracker<VehicleEntity> {
   private static final float GRAVITY = 0.04F;

   @Override
   public void tick(@Nonnull VehicleEntity vehicle) {
   }

   @Override
   public Vec2 getHitbox(@Nonnull VehicleEntity vehicle) {
      return new Vec2(this.spinY, this.spinY);
   }

   @Override
   public Vec2 getTrackSpeeds(@Nonnull VehicleEntity vehicle) {
      // Both tracks report the vehicle speed times 1.4, so the two sides always match.
      return (new Vec2(vehicle.getSpeed(), vehicle.getSpeed())).m_165903_(1.4F);
   }

   @Override
   public void applyGravity(@Nonnull VehicleEntity vehicle, boolean flag) {
      if (!vehicle.m_20068_()) {
         // Adds -0.03 to y and halves x and z; a positive y left afterwards is cleared on the next
         // line.
         vehicle.m_20256_(vehicle.m_20184_().m_82520_(0.0, -0.03, (double)0.0F).m_82542_(0.5, (double)1.0F, 0.5));
         if (vehicle.m_20184_().f_82480_ > (double)0.0F) {
            vehicle.m_20256_(vehicle.m_20184_().m_82542_(1.0, (double)0.0F, (double)1.0F));
         }
      }

      vehicle.m_6478_(MoverType.SELF, vehicle.m_20184_());
   }

   @Override
   public void drive(@Nonnull VehicleEntity vehicle, LocalPlayer player) {
      VehicleType<?> type = vehicle.getVehicleType();
      if (this.left) {
         this.spinY -= type.yawLeftRate;
      } else if (this.right) {
         this.spinY += type.yawRightRate;
      } else {
         // Without turn input, spinY shrinks by yawDamping each call, so the default 0.7 takes 1.0
         // to 0.49 in two calls.
         this.spinY *= type.yawDamping;
      }

      // Clamps the turn rate to the range from -yawLimitLow to yawLimitHigh, which is ±1.5 by
      // default.
      this.spinY = Mth.m_14036_(this.spinY, -type.yawLimitLow, type.yawLimitHigh);
      // The heading changes by the speed-scaled rate from getInputSpeed, so a stopped tank does
      // not turn.
      vehicle.m_146922_(vehicle.m_146908_() + this.getInputSpeed(type));
      if (this.up) {
         this.spinX += type.acceleration;
      } else if (this.down) {
         this.spinX -= type.brakeDeceleration;
      } else {
         this.spinX *= type.friction;
      }

      float maxSpeed = type.maxForwardSpeed;
      float minSpeed = -type.maxReverseSpeed;
      // Turning shrinks both limits; the default forward limit of 0.1 becomes 0.075 with
      // turnSlowdown 0.75.
      if (this.left || this.right) {
         maxSpeed *= type.turnSlowdown;
         minSpeed *= type.turnSlowdown;
      }

      if (this.sneaking) {
         maxSpeed *= type.boostMultiplier;
         minSpeed *= type.boostMultiplier;
      }

      // The clamp runs after the throttle change, so spinX is within the limits when drive
      // returns.
      if (this.spinX > maxSpeed) {
         this.spinX = maxSpeed;
      } else if (this.spinX < minSpeed) {
         this.spinX = minSpeed;
      }

      // The sine and cosine of the heading split spinX between x and z; y is left to applyGravity.
      float motionX = Mth.m_14031_(-vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      float motionZ = Mth.m_14089_(vehicle.m_146908_() * ((float)Math.PI / 180F)) * this.spinX;
      vehicle.m_6478_(MoverType.SELF, new Vec3((double)motionX, (double)0.0F, (double)motionZ));
   }

   @Override
   public float getInputSpeed(@Nonnull VehicleType<?> type) {
      float speed = this.spinX;
      float limit = this.down ? type.maxReverseSpeed : type.maxForwardSpeed;
      // Scales the turn rate by speed over the limit for the held direction. For example, spinY
      // 1.5 at spinX 0.05 with a 0.1 limit gives 0.75. In reverse spinX is negative, which flips
      // the sign of the turn.
      return this.spinY * (speed / limit);
   }
}
