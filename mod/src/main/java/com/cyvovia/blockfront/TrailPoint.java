/*
 * One recorded trail position with its packed light and the cumulative path length there. Only age
 * changes, and Trail.tick increments it until the point expires.
 */
package com.cyvovia.blockfront;

public final class TrailPoint {
   public final double posX;
   public final double posY;
   public final double posZ;
   public final int packedLight;
   public final double length;
   public int age;

   public TrailPoint(double x, double y, double z, int light, double length) {
      this.posX = x;
      this.posY = y;
      this.posZ = z;
      this.packedLight = light;
      this.length = length;
   }
}
