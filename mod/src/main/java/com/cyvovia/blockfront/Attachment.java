package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * A part mounted on a vehicle (turret, gun, hitbox), placed at an offset from the vehicle centre and worked
 * from one seat.
 */
public class Attachment implements SeatComponent {
    private static final ResourceLocation ICON = ModResources.bfLocation("textures/gui/vehicle/attachment.png");

    public final String name;
    public final Vector3f offset = new Vector3f();
    public int seat = -1;
    public float zoom;

    public Attachment(String name) {
        this.name = name;
    }

    public Attachment setOffset(Vector3f offset) {
        this.offset.set(offset);
        return this;
    }

    public Attachment setSeat(int seat) {
        this.seat = seat;
        return this;
    }

    public ResourceLocation getIcon() {
        return ICON;
    }
}
