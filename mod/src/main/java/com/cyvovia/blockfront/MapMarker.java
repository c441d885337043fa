package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A marker shown on the map: an icon at a world position.
 */
public class MapMarker {
    @NotNull
    private final ResourceLocation texture;
    @NotNull
    private final Vec3 position;

    public MapMarker(@NotNull ResourceLocation texture, @NotNull Vec3 position) {
        this.texture = texture;
        this.position = position;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }

    @NotNull
    public Vec3 getPosition() {
        return this.position;
    }
}
