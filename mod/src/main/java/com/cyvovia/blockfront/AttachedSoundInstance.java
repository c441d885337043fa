/*
 * Looping ambient sound that follows a PathMover. Each tick it copies the mover's current position
 * and eases pitch back towards 1. It also fades in over ten ticks. Its unscaled volume rises or
 * falls by 0.05 depending on whether the mover is delayed, and the reversed flag swaps that
 * direction. setVolume resets both the played and the unscaled volume. setPitch only sets a value
 * that tick pulls back to 1 by 0.01 per tick. The sound stops when the client manager has no game.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class AttachedSoundInstance extends SimpleSoundInstance implements TickableSoundInstance {

    @NotNull
    final PathMover source;
    private final boolean reversed;
    /**
     * Fade-in factor that rises by 0.1 per tick from 0, so it reaches 1 after ten ticks.
     */
    private float fadeLevel = 0.0f;
    /**
     * Volume before the fade-in scaling is applied.
     */
    private float baseVolume;

    public AttachedSoundInstance(@NotNull final PathMover source, @NotNull final SoundEvent sound, @NotNull final Vec3 location, final boolean reversed, final float volume, final float pitch) {
        super(sound, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), location.x, location.y, location.z);

        this.source = source;
        this.reversed = reversed;
        this.looping = true;
        this.baseVolume = volume;
    }

    public void setPitch(final float pitch) {
        this.pitch = pitch;
    }

    public void setVolume(final float volume) {
        this.volume = volume;
        // Both are set so the next tick continues from this level rather than from the old
        // unscaled value.
        this.baseVolume = volume;
    }

    @Override
    public boolean isStopped() {
        final ClientModManager mgr = ClientModManager.getInstance();
        assert mgr != null;
        return mgr.getGame() == null;
    }

    @Override
    public void tick() {
        final boolean pathBlocked = this.source.isDelayed();
        this.fadeLevel = Mth.clamp(this.fadeLevel + 0.1f, 0.0f, 1.0f);
        this.x = this.source.currentPosition.x;
        this.y = this.source.currentPosition.y;
        this.z = this.source.currentPosition.z;

        final float pitchStart = 1.0f;
        this.pitch = PositionHelper.stepTowards(this.pitch, pitchStart, 0.01f);

        // Example: when not delayed and not reversed, baseVolume 0.5 becomes 0.55; when delayed it
        // becomes 0.45. A reversed sound swaps these two results.
        float delta = pathBlocked ? -0.05f : 0.05f;

        if (this.reversed) {
            delta = -delta;
        }

        // The unscaled volume is kept separately, and fadeLevel scales it only for playback.
        this.baseVolume = Mth.clamp(this.baseVolume + delta, 0.0f, 1.0f);
        // On the third tick fadeLevel is 0.3, so a baseVolume of 0.55 plays at 0.165.
        this.volume = this.baseVolume * this.fadeLevel;
    }
}
