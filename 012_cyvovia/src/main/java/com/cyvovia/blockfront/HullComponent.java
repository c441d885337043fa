// Written by the vehicle helper from its caller (TransportVehicle): the wheeled handling under its 012 name.
package com.cyvovia.blockfront;

public class HullComponent extends VehicleControls {
}
