// Written by the vehicle helper from its caller (VehicleHudWidget): a seat part that fires (implemented by AmmoAttachment).
package com.cyvovia.blockfront;

public interface WeaponComponent extends SeatComponent {
}
