package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.Nullable;

/**
 * The engine, gear, brake and crash sounds of a 016 vehicle, with the horn from {@link VehicleProfile}.
 * A sound left null is not played.
 */
public class VehicleModelView extends VehicleProfile {
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> idleNearSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> idleFarSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineNearSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> engineFarSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> startSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> brakeNearSound;
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> brakeFarSound;
    /** Gears 1 to 3, near and far each: {near1, far1, near2, far2, near3, far3}. */
    @SuppressWarnings("unchecked")
    public final DeferredHolder<SoundEvent, SoundEvent>[] gearSounds = new DeferredHolder[6];
    @SuppressWarnings("unchecked")
    public final DeferredHolder<SoundEvent, SoundEvent>[] crashSounds = new DeferredHolder[4];
}
