package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sound model of one 016 vehicle, filled once by the vehicle with chained setters.
 */
public class VehicleModel extends VehicleModelView {
    @NotNull
    public final VehicleEntity vehicle;

    public VehicleModel(@NotNull VehicleEntity vehicle) {
        this.vehicle = vehicle;
    }

    public VehicleModel setIdleSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> near, @Nullable DeferredHolder<SoundEvent, SoundEvent> far) {
        this.idleNearSound = near;
        this.idleFarSound = far;
        return this;
    }

    public VehicleModel setEngineSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> near, @Nullable DeferredHolder<SoundEvent, SoundEvent> far) {
        this.engineNearSound = near;
        this.engineFarSound = far;
        return this;
    }

    public VehicleModel setHornSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> horn) {
        this.hornSound = horn;
        return this;
    }

    public VehicleModel setStartSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> start) {
        this.startSound = start;
        return this;
    }

    public VehicleModel setBrakeSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> near, @Nullable DeferredHolder<SoundEvent, SoundEvent> far) {
        this.brakeNearSound = near;
        this.brakeFarSound = far;
        return this;
    }

    @SafeVarargs
    public final VehicleModel setGearSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent>... sounds) {
        System.arraycopy(sounds, 0, this.gearSounds, 0, Math.min(sounds.length, this.gearSounds.length));
        return this;
    }

    @SafeVarargs
    public final VehicleModel setCrashSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent>... sounds) {
        System.arraycopy(sounds, 0, this.crashSounds, 0, Math.min(sounds.length, this.crashSounds.length));
        return this;
    }
}
