package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A point on the hull given in hull coordinates (x along the length), such as an exhaust or a track emitter.
 */
public class SeatMarker {
    private static final ResourceLocation ICON = ModResources.bfLocation("textures/gui/vehicle/marker.png");

    public final Vec3 position;

    public SeatMarker(Vec3 position) {
        this.position = position;
    }

    public ResourceLocation getIcon() {
        return ICON;
    }
}
