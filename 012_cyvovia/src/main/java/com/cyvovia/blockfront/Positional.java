package com.cyvovia.blockfront;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A positional interface.
 */
public interface Positional {

    /**
     * Get the x-position.
     */
    float getX();

    /**
     * Get the y-position.
     */
    float getY();

    /**
     * Get the z-position.
     */
    float getZ();

    /**
     * Set the x, y, and z position.
     * @param x The x-position.
     * @param y The y-position.
     * @param z The z-position.
     */
    void setXyz(float x, float y, float z);

    /**
     * Set the position.
     * @param position The position.
     */
    void setPosition(@NotNull Vec3 position);

    /**
     * @return The position.
     */
    @NotNull
    Vec3 getPosition2();
}
