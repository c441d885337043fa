package com.cyvovia.blockfront;

/**
 * Wheeled handling: steering turns the hull only while it rolls, faster at speed, and backwards when reversing.
 */
public class VehicleControls extends VehiclePhysics {
    /** Set on the client while the rider zooms through the seat's sight. */
    public static boolean zooming = false;

    @Override
    public float steer(float speed, float turnSpeed, float turnSpeedMoving) {
        return Math.signum(speed) * Math.min(1.0F, Math.abs(speed) * 10.0F) * turnSpeedMoving;
    }
}
