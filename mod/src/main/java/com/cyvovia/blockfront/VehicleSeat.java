package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * One seat of a vehicle while the game runs: who sits in it, and whether its rider may throw grenades.
 */
public abstract class VehicleSeat {
    @Nullable
    protected Entity passenger;
    public boolean blocksThrowing;

    @Nullable
    public Entity getPassenger() {
        return this.passenger;
    }

    public void setPassenger(@Nullable Entity passenger) {
        this.passenger = passenger;
    }

    /** The parts this seat's rider works. */
    public abstract List<SeatComponent> getComponents();

    /** The icon the seat list shows for this seat. */
    public abstract ResourceLocation getIcon();

    public boolean isFree() {
        return this.passenger == null || !this.passenger.isAlive();
    }
}
