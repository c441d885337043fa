/*
 * Holds the tunable settings for one kind of vehicle, filled in by chained setters that each
 * return this. The movement classes read the speed, acceleration, friction and yaw fields on each
 * drive call. The seat, modifier and particle lists keep parts in the order they are added. Seat
 * lookups find the first seat flagged as driver, and getSeat returns a fresh default Seat for
 * indices at or past the end.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

public class VehicleType<V extends VehicleEntity> {
   /**
    * Stays null until setMovement is called.
    */
   public PlayerInputTracker<V> movement = null;
   public Supplier<Item> item = null;
   public List<Seat> seats = new ObjectArrayList();
   public List<TankPart<V>> modifiers = new ObjectArrayList();
   public List<ParticleEmitter<V>> particles = new ObjectArrayList();
   public float speedMultiplier = 1.0F;
   public float maxSpeed = 6.0F;
   public int cooldownTicks = 0;
   public int respawnTicks = 80;
   /**
    * Added to spinX on each call while accelerating; brakeDeceleration is subtracted on each call
    * while braking.
    */
   public float acceleration = 0.025F;
   public float brakeDeceleration = 0.015F;
   public float boostMultiplier = 1.0F;
   /**
    * Multiplies spinX on each call with no throttle input; 0.8 takes 0.1 to 0.064 after two calls.
    */
   public float friction = 0.8F;
   public float pitchOffset = 0.0F;
   /**
    * The movement classes use this and maxReverseSpeed as clamps on spinX, which is the distance
    * moved per drive call.
    */
   public float maxForwardSpeed = 0.1F;
   public float maxReverseSpeed = 0.1F;
   public float yawLeftRate = 0.1F;
   public float yawRightRate = 0.1F;
   /**
    * Scales both speed limits while a turn key is held.
    */
   public float turnSlowdown = 0.75F;
   /**
    * Multiplies the turn rate on each tank or wheeled drive call made without turn input.
    */
   public float yawDamping = 0.7F;
   /**
    * In TankMovement, yawLimitLow bounds the negative turn rate and yawLimitHigh the positive one.
    */
   public float yawLimitLow = 1.5F;
   public float yawLimitHigh = 1.5F;
   public float turnBoost = 1.3F;
   public String vehicleType = "tank";
   public boolean hasTurret = false;

   public VehicleType<V> setItem(@Nonnull Supplier<Item> item) {
      this.item = item;
      return this;
   }

   public VehicleType<V> setMovement(@Nonnull PlayerInputTracker<V> movement) {
      this.movement = movement;
      return this;
   }

   public VehicleType<V> setSpeedMultiplier(float speedMultiplier) {
      this.speedMultiplier = speedMultiplier;
      return this;
   }

   public VehicleType<V> addParticle(@Nonnull ParticleEmitter<V> emitter) {
      this.particles.add(emitter);
      return this;
   }

   public VehicleType<V> setCooldownTicks(int cooldownTicks) {
      this.cooldownTicks = cooldownTicks;
      return this;
   }

   public VehicleType<V> setMaxSpeed(float maxSpeed) {
      this.maxSpeed = maxSpeed;
      return this;
   }

   public VehicleType<V> setRespawnTicks(int respawnTicks) {
      this.respawnTicks = respawnTicks;
      return this;
   }

   public VehicleType<V> setAccelerationAndBrake(float acceleration, float brakeDeceleration) {
      this.acceleration = acceleration;
      this.brakeDeceleration = brakeDeceleration;
      return this;
   }

   public VehicleType<V> setFriction(float friction) {
      this.friction = friction;
      return this;
   }

   public VehicleType<V> setSpeedLimits(float maxForwardSpeed, float maxReverseSpeed) {
      this.maxForwardSpeed = maxForwardSpeed;
      this.maxReverseSpeed = maxReverseSpeed;
      return this;
   }

   public VehicleType<V> setYawRates(float yawLeftRate, float yawRightRate) {
      this.yawLeftRate = yawLeftRate;
      this.yawRightRate = yawRightRate;
      return this;
   }

   public VehicleType<V> setYawDamping(float yawDamping) {
      this.yawDamping = yawDamping;
      return this;
   }

   public VehicleType<V> setTurnSlowdown(float turnSlowdown) {
      this.turnSlowdown = turnSlowdown;
      return this;
   }

   public VehicleType<V> setYawLimits(float yawLimitLow, float yawLimitHigh) {
      this.yawLimitLow = yawLimitLow;
      this.yawLimitHigh = yawLimitHigh;
      return this;
   }

   public VehicleType<V> addSeat(Seat seat) {
      this.seats.add(seat);
      return this;
   }

   public VehicleType<V> addModifier(@Nonnull TankPart<V> modifier) {
      this.modifiers.add(modifier);
      return this;
   }

   public VehicleType<V> setBoostMultiplier(float boostMultiplier) {
      this.boostMultiplier = boostMultiplier;
      return this;
   }

   public VehicleType<V> setPitchOffset(float pitchOffset) {
      this.pitchOffset = pitchOffset;
      return this;
   }

   public VehicleType<V> setHasTurret() {
      this.hasTurret = true;
      return this;
   }

   @Nullable
   public Seat getDriverSeat() {
      // Returns the first seat with isDriver set, so later driver seats are never returned;
      // returns null when no seat is flagged.
      for(Seat seat : this.seats) {
         if (seat.isDriver) {
            return seat;
         }
      }

      return null;
   }

   public int getDriverSeatIndex() {
      int index = 0;

      // Walks the list in the same order as getDriverSeat, so both methods point at the same seat;
      // -1 means there is no driver seat.
      for(Seat seat : this.seats) {
         if (seat.isDriver) {
            return index;
         }

         ++index;
      }

      return -1;
   }

   public Seat getSeat(int index) {
      // An index at or past the end yields a new default Seat, not a stored one, so changes made
      // to it are not kept.
      return index >= this.seats.size() ? new Seat() : this.seats.get(index);
   }
}
