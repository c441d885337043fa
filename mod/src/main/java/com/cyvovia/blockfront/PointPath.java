/*
 * Holds an ordered list of position-and-rotation points with a speed value, and writes or reads
 * them as flat FDS tag entries. saveToTag stores the speed, a count and each point under point<i>
 * through savePoint, and loadFromTag reverses this with loadPoint. The two sides must use matching
 * key names.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

public class PointPath {
   /**
    * The float literal widens to double, so the default is close to, but not exactly, 0.01.
    */
   public double speed = 0.01F;
   /**
    * Public and returned directly by getPoints, so callers that change it change the path.
    */
   public List<PositionRotation> points = new ObjectArrayList();

   public static PointPath fromTag(@Nonnull FDSTagCompound tag) {
      PointPath path = new PointPath();
      path.loadFromTag(tag);
      return path;
   }

   public List<PositionRotation> getPoints() {
      return this.points;
   }

   public double getSpeed() {
      return this.speed;
   }

   public PointPath setSpeed(double speed) {
      this.speed = speed;
      return this;
   }

   public PointPath addPoint(@Nonnull PositionRotation point) {
      this.points.add(point);
      return this;
   }

   public void saveToTag(@Nonnull FDSTagCompound tag) {
      int length = this.points.size();
      tag.setDouble("speed", this.speed);
      // Two points give the keys speed and count, then point0X through point0Yaw and point1X
      // through point1Yaw.
      tag.setInteger("count", length);

      for (int i = 0; i < length; i++) {
         PositionRotation point = this.points.get(i);
         savePoint(point, "point" + i, tag);
      }
   }

   public void loadFromTag(@Nonnull FDSTagCompound tag) {
      // Clearing first makes loading replace the path instead of appending to it. The speed falls
      // back to the 0.01F default when absent.
      this.points.clear();
      this.speed = tag.getDouble("speed", 0.01F);
      int length = tag.getInteger("count");

      for (int i = 0; i < length; i++) {
         PositionRotation point = loadPoint("point" + i, tag);
         this.points.add(point);
      }
   }

   /** Stores one point under the key: {@code <key>X, <key>Y, <key>Z, <key>Pitch, <key>Yaw}. */
   public static void savePoint(@Nonnull PositionRotation point, @Nonnull String key, @Nonnull FDSTagCompound tag) {
      tag.setDouble(key + "X", point.getX());
      tag.setDouble(key + "Y", point.getY());
      tag.setDouble(key + "Z", point.getZ());
      tag.setFloat(key + "Pitch", point.getPitch());
      tag.setFloat(key + "Yaw", point.getYaw());
   }

   @Nonnull
   public static PositionRotation loadPoint(@Nonnull String key, @Nonnull FDSTagCompound tag) {
      return new PositionRotation(tag.getDouble(key + "X"), tag.getDouble(key + "Y"), tag.getDouble(key + "Z"),
            tag.getFloat(key + "Pitch"), tag.getFloat(key + "Yaw"));
   }
}
