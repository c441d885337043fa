package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * A looping player sound with no distance falloff, heard where the listener is; it stops once
 * there is no local player any more.
 */
public class BaseSoundInstance extends AbstractTickableSoundInstance {

    public BaseSoundInstance(@NotNull SoundEvent sound) {
        this(sound, SoundSource.PLAYERS);
    }

    protected BaseSoundInstance(@NotNull SoundEvent sound, @NotNull SoundSource source) {
        super(sound, source, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        if (Minecraft.getInstance().player == null) {
            this.stop();
        }
    }
}
