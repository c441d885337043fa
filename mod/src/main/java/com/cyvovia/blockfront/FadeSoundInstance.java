/*
 * Music sound whose volume eases by 0.015 per tick towards 1, or towards 0 while the fading flag
 * is set. It reports itself stopped only once it is both fading and silent. A full swing takes
 * about 67 ticks.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class FadeSoundInstance extends AbstractTickableSoundInstance {
    private boolean fading = false;

    public FadeSoundInstance(@NotNull final SoundEvent sound, final boolean loop, final boolean fadeIn) {
        super(sound, SoundSource.MUSIC, SoundInstance.createUnseededRandom());
        this.looping = loop;
        // A true fadeIn starts silent and rises in tick(). A false one starts at full volume.
        this.volume = fadeIn ? 0.0F : 1.0F;
    }

    public void setFading(final boolean fading) {
        this.fading = fading;
    }

    public boolean getFading() {
        return this.fading;
    }

    @Override
    public boolean isStopped() {
        // Clearing the flag before the volume reaches zero makes the sound rise again instead of
        // stopping.
        return this.fading && this.volume <= 0.0F;
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        this.volume = PositionHelper.stepTowards(this.volume, this.fading ? 0.0F : 1.0F, 0.015F);
    }
}
