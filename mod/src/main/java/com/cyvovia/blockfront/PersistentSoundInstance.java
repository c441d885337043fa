/*
 * Client-only simple sound marked Silenceable, whose isActive always returns true; otherwise it
 * passes every constructor argument straight to SimpleSoundInstance.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class PersistentSoundInstance extends SimpleSoundInstance implements Silenceable {

    public PersistentSoundInstance(@NotNull SoundEvent pSound, @NotNull SoundSource pSource, float pVolume, float pPitch, @NotNull RandomSource pRandom, double pX, double pY, double pZ) {
        super(pSound, pSource, pVolume, pPitch, pRandom, pX, pY, pZ);
    }

    /**
     * No condition is checked, so the result does not depend on the sound's state or position.
     */
    @Override
    public boolean isActive() {
        return true;
    }
}
