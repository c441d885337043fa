/*
 * One-shot positioned sound that can be faded out on request. It plays at its starting volume
 * until startFadeOut sets the flag. From then on, each tick lowers the volume by a sixth of the
 * starting volume, and the sound stops once the volume reaches zero.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class FadeOutSoundInstance extends AbstractTickableSoundInstance {
    public static final int FADE_TICKS = 6;
    private boolean fading = false;
    private final float fadeStep;

    public FadeOutSoundInstance(@Nonnull final SoundEvent sound,
                                @Nonnull final SoundSource source,
                                @Nonnull final Attenuation attenuation,
                                final float volume,
                                final float pitch,
                                final RandomSource random,
                                final double posX,
                                final double posY,
                                final double posZ) {
        super(sound, source, random);

        this.volume = volume;
        this.pitch = pitch;
        this.x = posX;
        this.y = posY;
        this.z = posZ;
        this.looping = false;
        this.delay = 0;
        this.attenuation = attenuation;
        this.relative = false;

        // Example: a volume of 0.6 gives a step of 0.1. Because the step scales with the starting
        // volume, the fade lasts about FADE_TICKS ticks at any starting level.
        this.fadeStep = volume / FADE_TICKS;
    }

    public void startFadeOut() {
        this.fading = true;
    }

    @Override
    public void tick() {
        if (this.fading) {
            this.volume = PositionHelper.stepTowards(this.volume, 0.0f, this.fadeStep);
        }

        // This check runs on every tick, not only while fading, so a sound built with a volume of
        // 0 or less stops on its first tick.
        if (this.volume <= 0.0f) {
            this.stop();
        }
    }
}
