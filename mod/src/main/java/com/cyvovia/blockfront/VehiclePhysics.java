package com.cyvovia.blockfront;

/**
 * Tracked handling: the hull turns on the spot as well as while moving.
 */
public class VehiclePhysics {
    /** How far the hull turns this tick per unit of steering input, at the given speed. */
    public float steer(float speed, float turnSpeed, float turnSpeedMoving) {
        return Math.abs(speed) > 0.001F ? turnSpeedMoving : turnSpeed;
    }
}
