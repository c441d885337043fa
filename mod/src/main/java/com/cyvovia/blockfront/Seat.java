/*
 * Describes one vehicle seat: its position, view offset, pitch range, exit offset, name and flags
 * such as driver, zoom and protection. Each setter returns this, so a seat can be built in one
 * chained expression. The flag setters can only turn a flag on.
 */
package com.cyvovia.blockfront;

import org.joml.Vector3f;

public class Seat {
   public boolean isDriver = false;
   public float rotation = 0.0F;
   public Vector3f position;
   public Vector3f viewOffset;
   /**
    * The constructor sets minPitch to 75 and maxPitch to 105, a 30-unit range.
    */
   public float minPitch;
   public float maxPitch;
   public boolean rotatesWithBody;
   public boolean canZoom;
   public boolean isProtected;
   public boolean hidesPlayer;
   /**
    * Starts as an empty string until setName is called.
    */
   public String name;
   public float exitOffset;

   public Seat setHidesPlayer() {
      this.hidesPlayer = true;
      return this;
   }

   public Seat setProtected() {
      this.isProtected = true;
      return this;
   }

   public Seat setDriver() {
      this.isDriver = true;
      return this;
   }

   public Seat setRotatesWithBody() {
      this.rotatesWithBody = true;
      return this;
   }

   public Seat setCanZoom() {
      this.canZoom = true;
      return this;
   }

   public Seat setPitchLimits(float minPitch, float maxPitch) {
      this.minPitch = minPitch;
      this.maxPitch = maxPitch;
      return this;
   }

   public Seat setRotation(float rotation) {
      this.rotation = rotation;
      return this;
   }

   /**
    * Stores the given vector itself, not a copy, so later changes to that vector also move the
    * seat.
    */
   public Seat setPosition(Vector3f position) {
      this.position = position;
      return this;
   }

   /**
    * Like setPosition, this keeps a reference to the caller's vector.
    */
   public Seat setViewOffset(Vector3f viewOffset) {
      this.viewOffset = viewOffset;
      return this;
   }

   public Seat setExitOffset(float exitOffset) {
      this.exitOffset = exitOffset;
      return this;
   }

   public String getName() {
      return this.name;
   }

   public Seat setName(String name) {
      this.name = name;
      return this;
   }

   public float getExitOffset() {
      return this.exitOffset;
   }

   /**
    * Each seat gets its own zero vectors, so mutating one seat's position or view offset leaves
    * other seats unchanged.
    */
   public Seat() {
      this.position = new Vector3f(0.0F, 0.0F, 0.0F);
      this.viewOffset = new Vector3f(0.0F, 0.0F, 0.0F);
      this.minPitch = 75.0F;
      this.maxPitch = 105.0F;
      this.rotatesWithBody = false;
      this.canZoom = false;
      this.isProtected = false;
      this.hidesPlayer = false;
      this.name = "";
      this.exitOffset = 0.0F;
   }
}
