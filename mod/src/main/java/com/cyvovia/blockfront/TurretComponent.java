package com.cyvovia.blockfront;

/** The tracked handling under its 012 name. */
public class TurretComponent extends VehiclePhysics {
}
