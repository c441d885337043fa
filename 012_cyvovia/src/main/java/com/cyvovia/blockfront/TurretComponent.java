// Written by the vehicle helper from its caller (PanzerTurretEntity): the tracked handling under its 012 name.
package com.cyvovia.blockfront;

public class TurretComponent extends VehiclePhysics {
}
