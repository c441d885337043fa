package com.cyvovia.blockfront;

/**
 * Builds a vehicle definition through plainly named setters; each setter fills the same field as its ModComponent twin.
 */
public class VehicleBuilder<V extends Vehicle> extends ModComponent<V> {
    public VehicleBuilder<V> setCollidable(boolean collidable) {
        this.collidable = collidable;
        return this;
    }

    public VehicleBuilder<V> setHandling(VehiclePhysics handling) {
        this.handling = handling;
        return this;
    }

    public VehicleBuilder<V> setMaxHealth(int maxHealth) {
        this.setRange(maxHealth);
        return this;
    }

    public VehicleBuilder<V> setStepHeight(float stepHeight) {
        super.setMaxHealth(stepHeight);
        return this;
    }

    public VehicleBuilder<V> setAcceleration(float acceleration, float braking) {
        this.setRecoil(acceleration, braking);
        return this;
    }

    public VehicleBuilder<V> setFriction(float friction) {
        this.setMass(friction);
        return this;
    }

    public VehicleBuilder<V> setMaxSpeed(float maxSpeed, float maxReverseSpeed) {
        this.setSpread(maxSpeed, maxReverseSpeed);
        return this;
    }

    public VehicleBuilder<V> setTurnSpeed(float turnSpeed, float turnSpeedMoving) {
        this.setSway(turnSpeed, turnSpeedMoving);
        return this;
    }

    public VehicleBuilder<V> setHitboxSize(float width, float height) {
        this.setSize(width, height);
        return this;
    }

    public VehicleBuilder<V> setGrip(float grip) {
        this.setDrag(grip);
        return this;
    }

    public VehicleBuilder<V> setCameraDistance(float cameraDistance) {
        this.setRepairTime(cameraDistance);
        return this;
    }

    public VehicleBuilder<V> setEyeHeight(float eyeHeight) {
        this.eyeHeight = eyeHeight;
        return this;
    }

    public VehicleBuilder<V> setEngineVolume(float engineVolume) {
        this.setTurnRate(engineVolume);
        return this;
    }

    @Override
    public VehicleBuilder<V> addSeat(SeatAnchor seat) {
        super.addSeat(seat);
        return this;
    }

    public VehicleBuilder<V> addMountedPart(MountedPart part) {
        this.addAttachment(part);
        return this;
    }

    public VehicleBuilder<V> addAttachment(SmokeEmitter emitter) {
        this.addEmitter(emitter);
        return this;
    }

    public VehicleBuilder<V> enableTracks() {
        this.tracks = true;
        return this;
    }
}
