/*
 * Plays a looping ambient hoist sound at a flag's position. Each tick it moves the sound to follow
 * the flag, and it stops the sound once the flag no longer reports that it is recently playing.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * Looping ambient sound that follows a {@link TeamFlag} and stops once the flag is no longer playing.
 */
public class AmbientTrackingSound extends AbstractTickableSoundInstance {
    @NotNull
    private final TeamFlag emitter;

    public AmbientTrackingSound(@NotNull TeamFlag emitter) {
        super(Sounds.matchFlagpoleHoist.get(), SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
        this.emitter = emitter;
        this.looping = true;
        this.volume = 0.8F;
        // The sound starts at the flag's current position, so it is placed correctly before the
        // first tick runs.
        this.x = emitter.getPosX();
        this.y = emitter.getPosY();
        this.z = emitter.getPosZ();
    }

    @Override
    public void tick() {
        // This check runs before the position update, so a stopped sound keeps the last position
        // it was given.
        if (!this.emitter.isRecentlyPlaying()) {
            this.stop();
            return;
        }
        this.x = this.emitter.getPosX();
        this.y = this.emitter.getPosY();
        this.z = this.emitter.getPosZ();
    }
}
