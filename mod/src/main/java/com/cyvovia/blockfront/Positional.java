package com.cyvovia.blockfront;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A map effect with an orientation: three rotation angles in degrees and the facing direction they
 * give. Effects that turn only about the vertical axis report 0 for the x and z angles.
 */
public interface Positional {

    /**
     * Get the rotation about the x axis, in degrees.
     */
    float getRotationX();

    /**
     * Get the rotation about the y axis, in degrees.
     */
    float getRotationY();

    /**
     * Get the rotation about the z axis, in degrees.
     */
    float getRotationZ();

    /**
     * Set the three rotation angles, in degrees.
     * @param x The rotation about the x axis.
     * @param y The rotation about the y axis.
     * @param z The rotation about the z axis.
     */
    void setRotation(float x, float y, float z);

    /**
     * Set the rotation so that the effect faces the given direction.
     * @param direction The direction to face.
     */
    void setDirection(@NotNull Vec3 direction);

    /**
     * @return The direction the effect faces.
     */
    @NotNull
    Vec3 getDirection();
}
