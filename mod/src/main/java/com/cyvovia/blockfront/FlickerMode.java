/*
 * Gives two flicker modes stable serialized names. applyTo returns the input unchanged for
 * DEFAULT. For FIRE_FLICKER it adds the y of a wave sampled at time plus phase.
 */
package com.cyvovia.blockfront;

import net.minecraft.util.StringRepresentable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public enum FlickerMode implements StringRepresentable {
    DEFAULT("default"),
    FIRE_FLICKER("fire_flicker");

    /**
     * One vector shared by every FIRE_FLICKER sample call, so applyTo allocates nothing per call.
     */
    @NotNull
    private static final Vector3f SCRATCH = new Vector3f();

    @NotNull
    private final String name;

    FlickerMode(@NotNull String name) {
        this.name = name;
    }

    @Override
    public @NotNull String getSerializedName() {
        return this.name;
    }

    @OnlyIn(Dist.CLIENT)
    public float applyTo(float value, float time, float phase) {
        if ( this == FIRE_FLICKER )
        {
            return value + WavePresets.SWAY_RECOVERY.sample( time + phase, 1.0f, SCRATCH ).y;
        }

        return value;
    }
}
