/*
 * Stateless math helpers: stepping a value or point toward a target, averaging, interpolation with
 * a reversed rate convention, random offsets, distance-clamped pose interpolation, ARGB blending
 * and turning look angles into direction vectors. Randomness comes from the calling thread's
 * ThreadLocalRandom or from one passed in.
 */
package com.cyvovia.blockfront;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class VectorUtil {
   public static final float PI = 3.1415927F;
   public static final float DEG_TO_RAD = 0.017453292F;
   public static final float HALF_PI = 1.5707964F;

   public static float moveTowards(float start, float end, float maxDelta) {
      if (start == end) {
         return start;
      } else {
         // start == end was handled above, so Float.compare gives ±1 here, and min or max keeps
         // the step from overshooting; e.g. moveTowards(0, 1, 0.3) gives 0.3, and moveTowards(0.9,
         // 1, 0.3) gives 1.
         float direction = Float.compare(end, start);
         return direction > 0.0F ? Math.min(start + direction * maxDelta, end) : Math.max(start + direction * maxDelta, end);
      }
   }

   /**
    * Lands exactly on end when it is within maxDistance; a zero distance therefore returns end for
    * non-negative maxDistance.
    */
   public static Vec3 moveTowardsLimited(@Nonnull Vec3 start, @Nonnull Vec3 end, float maxDistance) {
      Vec3 direction = end.subtract(start).normalize();
      double distance = start.distanceTo(end);
      // e.g. start (0,0,0), end (3,4,0), maxDistance 2: distance 5 exceeds 2, so the result is
      // (0.6,0.8,0) × 2 = (1.2, 1.6, 0).
      return distance <= maxDistance ? end : start.add(direction.multiply((double)maxDistance, (double)maxDistance, (double)maxDistance));
   }

   public static Vec3 average(@Nonnull List<Vec3> vecs) {
      double x = (double)0.0F;
      double y = (double)0.0F;
      double z = (double)0.0F;

      Vec3 vec;
      // z is added in the loop's update step after each body, so all three sums cover every
      // element; an empty list makes size 0 and each component NaN.
      for(Iterator iterator = vecs.iterator(); iterator.hasNext(); z += vec.z) {
         vec = (Vec3)iterator.next();
         x += vec.x;
         y += vec.y;
      }

      int size = vecs.size();
      return new Vec3(x / (double)size, y / (double)size, z / (double)size);
   }

   public static float randomSignedGaussian() {
      ThreadLocalRandom rand = ThreadLocalRandom.current();
      // Folds the normal sample to its magnitude and picks the sign with a separate coin flip, so
      // the result stays symmetric around zero.
      float value = Math.abs((float)rand.nextGaussian());
      return rand.nextBoolean() ? value : -value;
   }

   public static Vector3f averageVector(@Nonnull Vector3f... positions) {
      if (positions.length == 0) {
         throw new IllegalArgumentException("No positions provided");
      } else {
         float sumX = 0.0F;
         float sumY = 0.0F;
         float sumZ = 0.0F;

         for (Vector3f pos : positions) {
            sumX += pos.x();
            sumY += pos.y();
            sumZ += pos.z();
         }

         float avgX = sumX / (float)positions.length;
         float avgY = sumY / (float)positions.length;
         float avgZ = sumZ / (float)positions.length;
         return new Vector3f(avgX, avgY, avgZ);
      }
   }

   public static float lerpFloat(double a, double b, double rate) {
      // Rate 0 returns b and rate 1 returns a, the reverse of the usual lerp argument order; e.g.
      // a 10, b 0, rate 0.25 gives 2.5.
      return (float)(b + rate * (a - b));
   }

   public static Vec3 lerpVec(@Nonnull Vec3 a, @Nonnull Vec3 b, double rate) {
      return new Vec3((double)lerpFloat(a.x, b.x, rate), (double)lerpFloat(a.y, b.y, rate), (double)lerpFloat(a.z, b.z, rate));
   }

   public static Vec3 lerpPosition(@Nonnull PositionRotation a, @Nonnull PositionRotation b, double rate) {
      return new Vec3((double)lerpFloat(a.getX(), b.getX(), rate), (double)lerpFloat(a.getY(), b.getY(), rate), (double)lerpFloat(a.getZ(), b.getZ(), rate));
   }

   public static float randomFloat(float min, float max) {
      ThreadLocalRandom rand = ThreadLocalRandom.current();
      return rand.nextFloat() * (max - min) + min;
   }

   public static Vec3 randomOffset(@Nonnull ThreadLocalRandom rand, @Nonnull Vec3 pos, int radius) {
      double offsetX = (double)radius * rand.nextGaussian();
      // Height is always raised by exactly 1. The horizontal offsets are Gaussian with radius as
      // the standard deviation, so they are not bounded by radius.
      double offsetY = 1.0F;
      double offsetZ = (double)radius * rand.nextGaussian();
      return new Vec3(pos.x + offsetX, pos.y + offsetY, pos.z + offsetZ);
   }

   public static PositionRotation clampedInterpolation(@Nonnull PositionRotation start, @Nonnull PositionRotation end, @Nonnull PositionRotation comparison, double distance) {
      Vec3 currentVec = end.position.subtract(start.position);
      double lengthSq = currentVec.lengthSqr();
      // Moves only when start and end differ and end lies beyond distance, or distance is
      // negative. In that case the point is start plus distance along the start-to-end direction,
      // e.g. start x 0, end x 10, distance 4 gives x 4. Otherwise the point lands on end.
      if (!(lengthSq == (double)0.0F) && (!(distance >= (double)0.0F) || !(lengthSq <= distance * distance))) {
         double length = Math.sqrt(lengthSq);
         double distTo = end.distanceToPose(comparison);
         double distFrom = start.distanceToPose(comparison);
         // rate is 1 when comparison is at least as far from start as from end, and distFrom /
         // distTo otherwise; e.g. distFrom 2, distTo 8 gives 0.25. When both distances are 0, rate
         // is NaN.
         double rate = distFrom / Math.max(distTo, distFrom);
         float yaw = (float)InterpolationUtil.lerpAngle((double)comparison.rotation.x, (double)end.rotation.x, rate);
         float pitch = (float)InterpolationUtil.lerpAngle((double)comparison.rotation.y, (double)end.rotation.y, rate);
         return new PositionRotation(start.getX() + currentVec.x / length * distance, start.getY() + currentVec.y / length * distance, start.getZ() + currentVec.z / length * distance, yaw, pitch);
      } else {
         double distTo = end.distanceToPose(comparison);
         double distFrom = start.distanceToPose(comparison);
         double rate = distFrom / Math.max(distTo, distFrom);
         float yaw = (float)InterpolationUtil.lerpAngle((double)comparison.rotation.x, (double)end.rotation.x, rate);
         float pitch = (float)InterpolationUtil.lerpAngle((double)comparison.rotation.y, (double)end.rotation.y, rate);
         return new PositionRotation(end.getX(), end.getY(), end.getZ(), yaw, pitch);
      }
   }

   public static float[] uvCoordinates(int x, int y, int canvasWidth, int canvasHeight) {
      return new float[]{(float)x / (float)canvasWidth, (float)y / (float)canvasHeight};
   }

   public static int blendColors(int color1, int color2, float rate) {
      // Shifting then masking with 255 extracts each 8-bit channel, dropping the sign bits that >>
      // copies down from a high alpha.
      int a1 = color1 >> 24 & 255;
      int r1 = color1 >> 16 & 255;
      int g1 = color1 >> 8 & 255;
      int b1 = color1 & 255;
      int a2 = color2 >> 24 & 255;
      int r2 = color2 >> 16 & 255;
      int g2 = color2 >> 8 & 255;
      int b2 = color2 & 255;
      // Rate 0 gives color1 and rate 1 gives color2, with each channel truncated toward zero; e.g.
      // red 0 to 255 at 0.5 gives 127.
      int a3 = (int)((float)a1 + (float)(a2 - a1) * rate);
      int r3 = (int)((float)r1 + (float)(r2 - r1) * rate);
      int g3 = (int)((float)g1 + (float)(g2 - g1) * rate);
      int b3 = (int)((float)b1 + (float)(b2 - b1) * rate);
      return a3 << 24 | r3 << 16 | g3 << 8 | b3;
   }

   public static Vec3 directionFromAngles(float pitch, float yaw) {
      float pitchRad = pitch * DEG_TO_RAD;
      float yawRad = -yaw * DEG_TO_RAD;
      float cosYaw = Mth.cos(yawRad);
      float sinYaw = Mth.sin(yawRad);
      float cosPitch = Mth.cos(pitchRad);
      float sinPitch = Mth.sin(pitchRad);
      // Angles are in degrees with yaw negated: pitch 0, yaw 0 gives (0, 0, 1), yaw 90 gives (-1,
      // 0, 0), and positive pitch points down.
      return new Vec3((double)(sinYaw * cosPitch), (double)(-sinPitch), (double)(cosYaw * cosPitch));
   }

   public static Vec3 entityLookVector(@Nonnull Entity entity, float deltaTick, float pitchOffset, float yawOffset) {
      return directionFromAngles(entity.getViewXRot(deltaTick) + pitchOffset, entity.getViewYRot(deltaTick) + yawOffset);
   }

   public static float yawBetween(@Nonnull Vec3 a, @Nonnull Vec3 b) {
      Vec3 delta = b.subtract(a);
      // atan2(z, x) measures from +x toward +z and is then shifted into 0 to 360; e.g. delta (0,
      // 0, -1) gives -90, then 270.
      float yaw = (float)Math.toDegrees((float)Math.atan2(delta.z, delta.x));
      if (yaw < 0.0F) {
         yaw += 360.0F;
      }

      return yaw;
   }
}
