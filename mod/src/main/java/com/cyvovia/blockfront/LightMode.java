/*
 * Named light behaviours, serialized by their lowercase names, that adjust a light value per
 * frame.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.StringRepresentable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public enum LightMode implements StringRepresentable {
    /** Normal constant light */
    DEFAULT("default"),
    /** Fire-like flickering light */
    FIRE_FLICKER("fire_flicker");

    /**
     * One vector shared by both constants and passed to every jitter sample call.
     */
    @NotNull
    private static final Vector3f SCRATCH = new Vector3f();

    @NotNull
    private final String name;

    LightMode(@NotNull String name) {
        this.name = name;
    }

    @Override
    public @NotNull String getSerializedName() {
        return this.name;
    }

    /**
     * DEFAULT returns current unchanged. FIRE_FLICKER adds the y component of a jitter sample
     * taken at phase + seed, so different seeds flicker out of step at the same phase.
     */
    @OnlyIn(Dist.CLIENT)
    public float applyTo(float current, float phase, float seed) {
        if (this == FIRE_FLICKER) {
            Vector3f offset = WavePresets.jitter.sample(phase + seed, 1, SCRATCH);
            return current + offset.y;
        }

        return current;
    }
}
