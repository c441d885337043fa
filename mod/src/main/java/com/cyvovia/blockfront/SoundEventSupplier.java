package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;

/**
 * An interface for classes that supply a single {@link SoundEvent}.
 */
public interface SoundEventSupplier {

    /**
     * @return the sound that this object has for playing.
     */
    SoundEvent getSound();
}
