/*
 * Extends the render data contract with a rotation for a given partial tick.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

public interface RotatedParticleData extends CustomParticleData {

    @NotNull Quaternionf getRotation(float partialTick);
}
