// Written by the vehicle helper from its callers (VehicleFireHandler, FireShellPayload, TickTask, DamageHandler).
package com.cyvovia.blockfront;

/**
 * What a vehicle attachment fires: bullets through the rider's gun, or shells sent by the fire key.
 */
public enum AmmoType {
    BULLET,
    SHELL
}
