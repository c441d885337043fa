// Written by the vehicle helper from its caller (PacketVehicleFireEffect): a vehicle whose gun shows its shot on clients.
package com.cyvovia.blockfront;

public interface FireableVehicle {
    /** Client side: the sound and smoke of one shot of the vehicle's main gun. */
    void playFireEffect();
}
