/*
 * Binds a sound event to a LoopingProjectile through EntitySound2, with shouldStop always
 * returning false so this class itself never asks the sound to end.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class EntitySoundInstance extends EntitySound2<LoopingProjectile> {
    private static final int maxDistance = 160;
    private final int startDelay = 0;

    public EntitySoundInstance(@NotNull LoopingProjectile loopSound, @NotNull SoundEvent soundEvent, @NotNull SoundSource soundSource, float pitch, float volume) {
        super(loopSound, soundEvent, soundSource, pitch, volume);
    }

    @Override
    protected boolean shouldStop() {
        return false;
    }
}
