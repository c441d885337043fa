/*
 * Mixin accessor that gives read access to a WeighedSoundEvents' private weighted sound entries;
 * callers cast an instance to this interface.
 */
package com.cyvovia.blockfront.mixin;

import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link WeighedSoundEvents}'s internal entry list.
 */
@Mixin(WeighedSoundEvents.class)
public interface WeighedSoundEventsAccessor {
    /**
     * Returns the field itself, not a copy.
     */
    @Accessor("list")
    List<Weighted<Sound>> getList();
}
