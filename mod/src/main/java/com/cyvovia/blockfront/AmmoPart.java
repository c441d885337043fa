package com.cyvovia.blockfront;

/**
 * A mounted part that holds ammunition and fires it.
 */
public class AmmoPart extends MountedPart {
    public AmmoPart(String name, Vehicle vehicle) {
        super(name, vehicle);
    }

    public AmmoType getPartType() {
        return this.getAmmoType();
    }
}
