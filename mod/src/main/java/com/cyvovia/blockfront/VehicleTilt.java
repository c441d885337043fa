/*
 * Computes a smoothed body tilt for a vehicle from ground heights sampled around it, and applies
 * that tilt to a render pose. tick shifts the last two tilt values into a history, re-measures the
 * slope once every five calls, and eases the smoothed tilt toward the latest target on every call.
 * applyTilt reads only prevTilt and prevPrevTilt, so the drawn tilt lags the computed one.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class VehicleTilt {
   /**
    * Counts the calls since the last slope measurement, from 0 to 4.
    */
   public int tickCounter = 0;
   public Vec2 tilt = new Vec2(0.0F, 0.0F);
   public Vec2 prevTilt = new Vec2(0.0F, 0.0F);
   public Vec2 prevPrevTilt = new Vec2(0.0F, 0.0F);
   private float targetTiltX = 0.0F;
   private float targetTiltZ = 0.0F;
   private float smoothedTiltX = 0.0F;
   private float smoothedTiltZ = 0.0F;

   public void tick(VehicleEntity vehicle) {
      // History shifts before tilt changes, so prevTilt holds the value from the previous call.
      this.prevPrevTilt = new Vec2(this.prevTilt.f_82470_, this.prevTilt.f_82471_);
      this.prevTilt = new Vec2(this.tilt.f_82470_, this.tilt.f_82471_);
      int counter = this.tickCounter;
      this.tickCounter = counter + 1;
      // The value from before the increment is tested, so a measurement runs on the 5th, 10th and
      // later calls, and the counter then restarts at 0.
      if (counter >= 4) {
         this.tickCounter = 0;
         this.measureSlope(vehicle);
      }

      this.updateTilt(vehicle);
   }

   public void updateTilt(VehicleEntity vehicle) {
      VehicleType type = vehicle.getVehicleType();
      float speed = vehicle.getSpeed();
      // getSpeed is scaled by the maximum for its direction, and the sign is kept; only the
      // magnitude feeds the factor below.
      if (speed < 0.0F) {
         speed *= type.maxReverseSpeed;
      } else {
         speed *= type.maxForwardSpeed;
      }

      // The easing factor grows from 0.01 with speed and is capped at 0.1; a scaled speed of 0.02
      // gives 0.01 + 0.05 = 0.06.
      float factor = Math.min(0.1F, 0.01F + 2.5F * (speed < 0.0F ? -speed : speed));
      this.smoothedTiltX = Mth.m_14179_(factor, this.smoothedTiltX, this.targetTiltX);
      this.smoothedTiltZ = Mth.m_14179_(factor, this.smoothedTiltZ, this.targetTiltZ);
      this.tilt = new Vec2(this.smoothedTiltX, this.smoothedTiltZ);
   }

   public void measureSlope(VehicleEntity vehicle) {
      float step = 0.25F;
      int sampleCount = 6;

      double positiveX = 0.0;
      // Five samples, at 0.25 to 1.25 blocks along each direction, are summed; a larger sum means
      // the ground lies farther below that side.
      for(int i = 1; i < 6; ++i) {
         positiveX += this.sampleGroundHeight(new Vec3(0.25F * (float)i, (double)0.0F, (double)0.0F), vehicle);
      }

      double negativeX = 0.0;

      for(int i = 1; i < 6; ++i) {
         negativeX += this.sampleGroundHeight(new Vec3(-0.25F * (float)i, (double)0.0F, (double)0.0F), vehicle);
      }

      double positiveZ = 0.0;

      for(int i = 1; i < 6; ++i) {
         positiveZ += this.sampleGroundHeight(new Vec3((double)0.0F, (double)0.0F, 0.25F * (float)i), vehicle);
      }

      double negativeZ = 0.0;

      for(int i = 1; i < 6; ++i) {
         negativeZ += this.sampleGroundHeight(new Vec3((double)0.0F, (double)0.0F, -0.25F * (float)i), vehicle);
      }

      // Lower ground toward +x raises positiveX and makes the target negative; each target is
      // clamped to ±4.
      this.targetTiltX = (float)Mth.m_14008_(negativeX - positiveX, -4.0, 4.0);
      this.targetTiltZ = (float)Mth.m_14008_(positiveZ - negativeZ, -4.0, 4.0);
   }

   // Distance from a point two blocks above the rotated offset down to the first visual block below it
   private double sampleGroundHeight(Vec3 offset, VehicleEntity vehicle) {
      Level level = vehicle.m_9236_();
      // The ray starts two blocks above the vehicle position. It is moved by the offset, rotated
      // by the negation of (the m_146908_ angle in radians minus PI/2).
      Vec3 start = vehicle.m_20318_(1.0F).m_82520_(0.0, 2.0, 0.0).m_82549_(offset.m_82524_(-(vehicle.m_146908_() * ((float)Math.PI / 180F) - ((float)Math.PI / 2F))));
      // The ray spans four blocks downward; a hit at the vehicle's own height gives a result of 2.
      Vec3 end = start.m_82520_(0.0, -4.0, (double)0.0F);
      BlockHitResult result = level.m_45547_(new ClipContext(start, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, null));
      return start.f_82480_ - result.m_82450_().f_82480_;
   }

   @OnlyIn(Dist.CLIENT)
   public void applyTilt(PoseStack poseStack, float partialTick) {
      // Blends the two stored history values by partialTick.
      Vec2 interpolated = new Vec2(VectorUtil.lerpFloat(this.prevTilt.f_82470_, this.prevPrevTilt.f_82470_, partialTick), VectorUtil.lerpFloat(this.prevTilt.f_82471_, this.prevPrevTilt.f_82471_, partialTick));
      // Each tilt unit turns the pose by 7.5 degrees (2.5 × 3), with the first rotation negated.
      poseStack.m_252781_(Axis.f_252529_.m_252977_(-2.5F * (interpolated.f_82470_ * 3.0F)));
      poseStack.m_252781_(Axis.f_252403_.m_252977_(2.5F * (interpolated.f_82471_ * 3.0F)));
      // Lowers the pose by 0.1 per unit of the larger absolute tilt, so tilts (2, -3) lower it by
      // 0.3.
      poseStack.m_252880_(0.0F, -0.1F * Math.max(interpolated.f_82470_ < 0.0F ? -interpolated.f_82470_ : interpolated.f_82470_, interpolated.f_82471_ < 0.0F ? -interpolated.f_82471_ : interpolated.f_82471_), 0.0F);
   }
}
