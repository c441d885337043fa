package com.cyvovia.blockfront;

/** A vehicle whose gun shows its shot on clients. */
public interface FireableVehicle {
    /** Client side: the sound and smoke of one shot of the vehicle's main gun. */
    void playFireEffect();
}
