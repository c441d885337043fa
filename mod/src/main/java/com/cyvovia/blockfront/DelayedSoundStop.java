/*
 * Counts down a number of ticks and then stops a sound through the sound manager. The tick methods
 * return true on the call that stops it.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.NotNull;

public class DelayedSoundStop {
    private int ticks;

    @NotNull
    private final SoundInstance sound;

    public DelayedSoundStop(int ticks, @NotNull SoundInstance sound) {
        this.ticks = ticks;
        this.sound = sound;
    }

    public boolean tick(@NotNull SoundManager manager) { return this.tickDown(manager); }

    public boolean tickDown(@NotNull SoundManager manager) {
        // The decrement happens after the test. A count of 2 returns false twice and stops the
        // sound on the third call, while zero or a negative count stops it on the first call.
        if (this.ticks-- > 0) return false;
        manager.stop(this.sound);
        return true;
    }
}
