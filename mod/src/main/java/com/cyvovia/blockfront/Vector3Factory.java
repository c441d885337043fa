package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * A factory interface for creating {@link Vector3f} instances.
 */
public interface Vector3Factory {

    /**
     * Creates a new {@link Vector3f} based on the two parameters.
     *
     * @param x The first parameter.
     * @param y The second parameter.
     * @return A new {@link Vector3f} instance.
     */
    @OnlyIn(Dist.CLIENT)
    @NotNull
    Vector3f create(float x, float y);
}
