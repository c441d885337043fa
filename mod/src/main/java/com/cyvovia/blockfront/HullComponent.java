package com.cyvovia.blockfront;

/** The wheeled handling under its 012 name. */
public class HullComponent extends VehicleControls {
}
