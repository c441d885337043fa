package com.cyvovia.blockfront;

import net.minecraft.network.syncher.SynchedEntityData;

/** A vehicle whose weapons keep synced ammo (implemented by AbstractVehicle). */
public interface ArmedVehicleEntity {
    AbstractVehicle.SyncedSeatData getWeaponState(WeaponComponent weapon);

    SynchedEntityData getEntityData();
}
