package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.Nullable;

/**
 * The sounds a vehicle's driver can trigger: the horn, and a second horn heard farther away. Either may be absent.
 */
public class VehicleProfile {
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> hornSound;
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> alternateHornSound;
}
