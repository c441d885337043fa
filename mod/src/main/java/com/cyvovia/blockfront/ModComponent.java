package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The built definition of one vehicle: its health, handling numbers, seats, attachments and emitters. Built once
 * per vehicle with chained setters; {@link Vehicle} reads it every tick. The 012 vehicles call the setters by
 * names that differ from what they set (setRange sets the health, setMaxHealth the step height, setRecoil the
 * acceleration, ...); each setter says what it fills, and {@link VehicleBuilder} offers the plain names.
 */
public class ModComponent<V extends Vehicle> {
    public final List<SeatAnchor> seatAnchors = new ArrayList<>();
    /** The same seats, read as runtime seats. */
    public final List<VehicleSeat> seats = Collections.unmodifiableList(this.seatAnchors);
    public final List<Attachment> attachments = new ArrayList<>();
    /** The exhaust and track emitters, marked on the hull. */
    public final List<SmokeEmitter> emitters = new ArrayList<>();
    public final List<Object> components = new ArrayList<>();
    public float maxHealth = 20.0F;
    /** Health below zero counts towards wreck removal; the fraction is taken against this bound. */
    public float minHealth = -20.0F;
    public float explosiveDamage = 4.0F;
    public int maxPassengers = 1;
    public float acceleration = 0.02F;
    public float braking = 0.01F;
    public float maxSpeed = 0.3F;
    public float maxReverseSpeed = 0.075F;
    public float turnSpeed = 0.25F;
    public float turnSpeedMoving = 0.25F;
    public float width = 1.85F;
    public float height = 1.85F;
    public float cameraDistance = 8.0F;
    public float eyeHeight = 1.5F;
    public float engineVolume = 1.0F;
    public float stepHeight = 1.0F;
    public float friction = 0.9F;
    public float grip = 1.0F;
    public boolean collidable;
    public boolean tracks;
    public VehiclePhysics handling = new VehiclePhysics();
    public float forwardFovScale = 1.0F;
    public float reverseFovScale = 0.5F;
    public float fovSpeedFactor = 10.0F;
    /** How far the vehicle icon above its name tag sits below bounding-box height + 3 (VehicleNameTagRenderer). */
    public float nameTagOffset;

    /** Sets the health (and the negative bound a wreck counts down to). */
    public ModComponent<V> setRange(int maxHealth) {
        this.maxHealth = maxHealth;
        this.minHealth = -maxHealth;
        return this;
    }

    /** Sets the step height. */
    public ModComponent<V> setMaxHealth(float stepHeight) {
        this.stepHeight = stepHeight;
        return this;
    }

    public ModComponent<V> setMaxPassengers(int maxPassengers) {
        this.maxPassengers = maxPassengers;
        return this;
    }

    public ModComponent<V> setRecoil(float acceleration, float braking) {
        this.acceleration = acceleration;
        this.braking = braking;
        return this;
    }

    public ModComponent<V> setSpread(float maxSpeed, float maxReverseSpeed) {
        this.maxSpeed = maxSpeed;
        this.maxReverseSpeed = maxReverseSpeed;
        return this;
    }

    public ModComponent<V> setSway(float turnSpeed, float turnSpeedMoving) {
        this.turnSpeed = turnSpeed;
        this.turnSpeedMoving = turnSpeedMoving;
        return this;
    }

    public ModComponent<V> setSize(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ModComponent<V> setRepairTime(float cameraDistance) {
        this.cameraDistance = cameraDistance;
        return this;
    }

    public ModComponent<V> setMaxSpeed(float eyeHeight) {
        this.eyeHeight = eyeHeight;
        return this;
    }

    public ModComponent<V> setTurnRate(float engineVolume) {
        this.engineVolume = engineVolume;
        return this;
    }

    public ModComponent<V> setMass(float friction) {
        this.friction = friction;
        return this;
    }

    public ModComponent<V> setDrag(float grip) {
        this.grip = grip;
        return this;
    }

    /** Whether other entities collide with the hull. */
    public ModComponent<V> setArmored(boolean collidable) {
        this.collidable = collidable;
        return this;
    }

    public ModComponent<V> addComponent(Object component) {
        this.components.add(component);
        if (component instanceof VehiclePhysics physics) this.handling = physics;
        return this;
    }

    public ModComponent<V> addSeat(SeatAnchor seat) {
        this.seatAnchors.add(seat);
        this.maxPassengers = Math.max(this.maxPassengers, this.seatAnchors.size());
        return this;
    }

    public ModComponent<V> addAttachment(Attachment attachment) {
        this.attachments.add(attachment);
        return this;
    }

    public ModComponent<V> addEmitter(SmokeEmitter emitter) {
        this.emitters.add(emitter);
        return this;
    }

    /** Links each seat's attachments to the seat index they were given with setSeat. */
    public ModComponent<V> finishSeats() {
        for (Attachment attachment : this.attachments) {
            if (attachment.seat >= 0 && attachment.seat < this.seatAnchors.size()) {
                SeatAnchor seat = this.seatAnchors.get(attachment.seat);
                if (!seat.getAttachments().contains(attachment)) seat.attach(attachment);
            }
        }
        return this;
    }
}
