package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * A seat of one vehicle: where it sits, where its rider gets out, how far the rider may look and which
 * attachments the rider works. Configured with chained setters when the vehicle builds its definition.
 */
public class SeatAnchor extends VehicleSeat {
    public static final int DRIVER = 0;
    public static final int PASSENGER_LEFT = 1;
    public static final int PASSENGER_RIGHT = 2;
    private static final ResourceLocation DRIVER_ICON = ModResources.bfLocation("textures/gui/vehicle/seat_driver.png");
    private static final ResourceLocation PASSENGER_ICON = ModResources.bfLocation("textures/gui/vehicle/seat_passenger.png");

    public final Vector3f baseOffset = new Vector3f();
    public final Vector3f offset = new Vector3f();
    public final Vector3f exit = new Vector3f();
    private final List<Attachment> attachments = new ArrayList<>();
    public boolean rotatable;
    public boolean fixed;
    public boolean visible;
    public boolean exposed;
    public boolean dismountable = true;
    public boolean shielded;
    public boolean armored;
    public boolean seated;
    public float minYaw;
    public float maxYaw = 180.0F;
    public float zoom;
    public float scale = 1.0F;
    public int type = PASSENGER_RIGHT;
    public String name = "";

    public SeatAnchor setRotatable() {
        this.rotatable = true;
        return this;
    }

    /** A fixed seat keeps its rider inside the hull: unless exposed, shots from outside cannot reach the rider. */
    public SeatAnchor setFixed() {
        this.fixed = true;
        this.armored = !this.exposed;
        return this;
    }

    public SeatAnchor setVisible() {
        this.visible = true;
        return this;
    }

    public SeatAnchor setExposed() {
        this.exposed = true;
        this.armored = false;
        return this;
    }

    /** Whether shots from outside cannot reach this seat's rider. */
    public boolean isProtected() {
        return this.armored || this.shielded;
    }

    public SeatAnchor setDismountable() {
        this.dismountable = true;
        return this;
    }

    public SeatAnchor setYawLimits(float minYaw, float maxYaw) {
        this.minYaw = minYaw;
        this.maxYaw = maxYaw;
        return this;
    }

    public SeatAnchor setOffset(Vector3f offset) {
        this.offset.set(offset);
        return this;
    }

    public SeatAnchor setExit(Vector3f exit) {
        this.exit.set(exit);
        return this;
    }

    public SeatAnchor setType(int type) {
        this.type = type;
        this.seated = type != DRIVER;
        return this;
    }

    public SeatAnchor setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public SeatAnchor setName(String name) {
        this.name = name;
        return this;
    }

    public SeatAnchor attach(Attachment attachment) {
        this.attachments.add(attachment);
        if (attachment.zoom > this.zoom) this.zoom = attachment.zoom;
        return this;
    }

    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    @Override
    public List<SeatComponent> getComponents() {
        return Collections.unmodifiableList(this.attachments);
    }

    @Override
    public ResourceLocation getIcon() {
        return this.type == DRIVER ? DRIVER_ICON : PASSENGER_ICON;
    }

    /** How much the field of view narrows while this seat's rider aims. */
    public float getFovReduction() {
        return this.zoom * 0.1F;
    }

    public boolean isDriver() {
        return this.type == DRIVER;
    }
}
