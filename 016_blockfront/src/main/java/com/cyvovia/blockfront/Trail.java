/*
 * Records a moving object's recent path as a list of history points plus a live head position.
 * Each addPoint call moves the previous head into history, moves the head, and keeps the old head
 * for interpolation. tick ages history points and removes expired ones. Once updates stop, it
 * moves the head into history and deactivates the trail. A trail is finished when it is inactive
 * and every point has expired. Each point stores its cumulative distance along the path.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class Trail {
   private static final int MIN_POINTS = 2;
   private static final int MAX_TRAIL_POINTS = 128;
   private static final double MAX_SEGMENT_LENGTH = 10.0;
   @NotNull
   private final TrailProfile type;
   @NotNull
   private final ObjectArrayList<TrailPoint> points;
   private double lastX;
   private double lastY;
   private double lastZ;
   private double prevX;
   private double prevY;
   private double prevZ;
   private double length;
   private double prevLength;
   private int light;
   private boolean hasLast = false;
   private boolean active = false;
   private int ticksSinceUpdate = 0;

   public Trail(@NotNull TrailProfile type) {
      this.points = new ObjectArrayList();
      this.type = type;
   }

   public void addPoint(@NotNull Vec3 vec, int light) {
      // A jump of more than 10 blocks starts a fresh trail
      if (this.hasLast && vec.distanceToSqr(this.lastX, this.lastY, this.lastZ) > 100.0) {
         this.points.clear();
         this.hasLast = false;
      }

      if (this.hasLast) {
         // The head from the previous call becomes a history point, carrying the cumulative length
         // reached at that position.
         this.pushPoint(this.lastX, this.lastY, this.lastZ, this.light, this.length);
         this.prevX = this.lastX;
         this.prevY = this.lastY;
         this.prevZ = this.lastZ;
         this.prevLength = this.length;
         double dx = vec.x - this.lastX;
         double dy = vec.y - this.lastY;
         double dz = vec.z - this.lastZ;
         // Adds the straight-line distance of this step: moving from (0,0,0) to (3,4,0) adds 5.
         this.length += Math.sqrt(dx * dx + dy * dy + dz * dz);
      } else {
         // This runs for the first point or the first point after a jump reset. prev and last hold
         // the same position so interpolation stays put, and cumulative length restarts at 0.
         this.hasLast = true;
         this.prevX = vec.x;
         this.prevY = vec.y;
         this.prevZ = vec.z;
         this.length = 0.0;
         this.prevLength = 0.0;
      }

      this.lastX = vec.x;
      this.lastY = vec.y;
      this.lastZ = vec.z;
      this.light = light;
      this.active = true;
      this.ticksSinceUpdate = 0;
   }

   private void pushPoint(double x, double y, double z, int light, double len) {
      // History holds at most 128 points, and the oldest is dropped to make room.
      if (this.points.size() >= 128) {
         this.points.removeFirst();
      }

      this.points.add(new TrailPoint(x, y, z, light, len));
   }

   public void tick() {
      // Age is increased before the test, so with a lifetime of 20 a new point is removed on its
      // 20th tick.
      this.points.removeIf((p) -> ++p.age >= this.type.getLifetime());
      if (this.active) {
         ++this.ticksSinceUpdate;
         // After three ticks with no addPoint, the head is added as a final history point, so the
         // tail keeps its last segment while it fades.
         if (this.ticksSinceUpdate > 2) {
            this.active = false;
            this.pushPoint(this.lastX, this.lastY, this.lastZ, this.light, this.length);
         }
      }

   }

   public boolean isDone() {
      return !this.active && this.points.isEmpty();
   }

   @NotNull
   public TrailProfile getType() {
      return this.type;
   }

   @NotNull
   public ResourceLocation getTexture() {
      return this.type.getTexture();
   }

   public int getLifetime() {
      return this.type.getLifetime();
   }

   public float getStartWidth() {
      return this.type.getStartWidth();
   }

   public float getEndWidth() {
      return this.type.getEndWidth();
   }

   public float getSpacing() {
      return this.type.getSpacing();
   }

   public int getColor() {
      return this.type.getColor();
   }

   @NotNull
   public List<TrailPoint> getPoints() {
      // Returns the backing list itself rather than a copy, so callers see later ticks and
      // additions.
      return this.points;
   }

   public boolean hasTrail() {
      return this.hasLast && this.active;
   }

   /**
    * pt 0 gives the previous head and 1 the current one; with prev 2, last 6 and pt 0.25 the
    * result is 3.
    */
   public double interpolateX(float pt) {
      return this.prevX + (this.lastX - this.prevX) * (double)pt;
   }

   public double interpolateY(float pt) {
      return this.prevY + (this.lastY - this.prevY) * (double)pt;
   }

   public double interpolateZ(float pt) {
      return this.prevZ + (this.lastZ - this.prevZ) * (double)pt;
   }

   public double interpolateLength(float pt) {
      return this.prevLength + (this.length - this.prevLength) * (double)pt;
   }

   public int getLight() {
      return this.light;
   }
}
