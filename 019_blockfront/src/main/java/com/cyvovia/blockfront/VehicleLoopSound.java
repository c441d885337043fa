package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A vehicle sound that is moved to the vehicle every tick. Its pitch steps toward a target, and
 * the volume is scaled by a fade that depends on whether there is a driver. (The vehicle loop of
 * the older TrackedSoundInstance<V>, whose name the built ambient TrackedSoundInstance holds.)
 */
public class VehicleLoopSound<V extends Vehicle> extends SimpleSoundInstance implements TickableSoundInstance {
    public static final float VOLUME_FACTOR = 2.5f;

    final V entity;
    private final boolean fadeIn;
    private final boolean fadeWhenActive;

    /**
     * Starts at 0, so the sound is silent until a driver is present.
     */
    private float fadeProgress = 0.0f;

    public VehicleLoopSound(@Nonnull V entity, boolean fadeIn, boolean fadeWhenActive, boolean loop, @Nonnull SoundEvent event, @Nonnull Vec3 pos, float volume, float pitch) {
        super(event, SoundSource.NEUTRAL, volume, pitch, SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z);
        this.fadeIn = fadeIn;
        this.fadeWhenActive = fadeWhenActive;
        this.entity = entity;
        // Position and volume passed to the constructor are overwritten on the first tick.
        this.looping = loop;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public boolean isStopped() {
        return !this.entity.isAlive();
    }

    @Override
    public void tick() {
        boolean hasDriver = this.entity.getDriver() != null;
        boolean lightsOn = this.entity instanceof VehicleEntity vehicle && vehicle.isLightsOn();
        boolean active = this.entity.isEngineRunning() || lightsOn;
        boolean reverse = this.entity.isMovingBackward();
        boolean horn = this.entity instanceof VehicleEntity vehicle && vehicle.hornActive;
        boolean action = horn || this.entity.isBoosting();
        boolean fade = false;

        Vec3 pos = this.entity.getPosition(1f);
        // The fade rises by 0.1 per tick with a driver and falls by 0.025 without, kept within 0
        // to 1. Full to silent without a driver takes 40 ticks.
        this.fadeProgress = Mth.clamp(this.fadeProgress + (hasDriver ? 0.1f : -0.025f), 0, 1);

        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;

        if (this.fadeWhenActive) {
            fade = action;
        } else if (this.fadeIn && active) {
            fade = true;
        } else if (!this.fadeIn && !active) {
            fade = true;
        }

        // Pitch moves in fixed steps of 0.01 toward 1.1 when reversing (without horn or boost),
        // else toward 1.0.
        float pitch = reverse && !action ? 1.1f : 1.0f;
        if (this.pitch < pitch) {
            this.pitch += 0.01f;
        } else if (this.pitch > pitch) {
            this.pitch -= 0.01f;
        }

        // The scaled value is stored back, so the next tick starts from it.
        final float volumeChange = fade ? 0.05f : -0.05f;
        this.volume = Mth.clamp(this.volume + volumeChange, 0f, 1f) * this.fadeProgress;
    }
}
