package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * A BaseSoundInstance played in the given category, so its volume follows that category's slider.
 */
public class CategorizedSoundInstance extends BaseSoundInstance {

    public CategorizedSoundInstance(@NotNull SoundEvent sound, @NotNull SoundSource source) {
        super(sound, source);
    }
}
