// Written by the vehicle helper from its caller (VehicleHudWidget): a vehicle whose weapons keep synced ammo (implemented by AbstractVehicle).
package com.cyvovia.blockfront;

import net.minecraft.network.syncher.SynchedEntityData;

public interface ArmedVehicleEntity {
    AbstractVehicle.SyncedSeatData getWeaponState(WeaponComponent weapon);

    SynchedEntityData getEntityData();
}
