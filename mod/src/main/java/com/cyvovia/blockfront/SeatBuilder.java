package com.cyvovia.blockfront;

import org.joml.Vector3f;

/**
 * Configures a seat through plainly named setters; each setter fills the same field as its SeatAnchor twin.
 */
public class SeatBuilder extends SeatAnchor {
    public static final int POSE_SEATED = 0;
    public static final int POSE_STANDING = 1;
    public static final int POSE_PASSENGER = 2;

    public final Vector3f cameraOffset = new Vector3f();
    public boolean thirdPerson;
    public int pose = POSE_SEATED;

    /** The rider sits hidden inside the hull, out of reach of shots from outside. */
    public SeatBuilder hideRider() {
        this.visible = false;
        this.shielded = true;
        return this;
    }

    public SeatBuilder useThirdPerson() {
        this.thirdPerson = true;
        return this;
    }

    public SeatBuilder lockYaw() {
        this.fixed = true;
        return this;
    }

    public SeatBuilder allowSteering() {
        this.setType(DRIVER);
        return this;
    }

    public SeatBuilder allowCamera() {
        this.setRotatable();
        return this;
    }

    public SeatBuilder setLookLimits(float minYaw, float maxYaw) {
        this.setYawLimits(minYaw, maxYaw);
        return this;
    }

    public SeatBuilder setSeatPosition(Vector3f position) {
        this.setOffset(position);
        return this;
    }

    public SeatBuilder setCameraOffset(Vector3f cameraOffset) {
        this.cameraOffset.set(cameraOffset);
        return this;
    }

    public SeatBuilder setAnimation(String animation) {
        this.setName(animation);
        return this;
    }

    public SeatBuilder setMountedPart(MountedPart part) {
        this.attach(part);
        return this;
    }

    public SeatBuilder setPose(int pose) {
        this.pose = pose;
        this.seated = pose == POSE_SEATED;
        return this;
    }

    public SeatBuilder setRiderScale(float scale) {
        this.setScale(scale);
        return this;
    }
}
