package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A vehicle sound that is moved to the vehicle every tick. Its pitch steps toward a target, and
 * the volume is scaled by a fade that depends on whether there is a driver. Made with a game's id
 * instead of a vehicle, it is a looping ambient sound fixed at one location that plays only while
 * that game is the active one.
 */
public class TrackedSoundInstance<V extends Vehicle> extends SimpleSoundInstance implements TickableSoundInstance {
    public static final float VOLUME_FACTOR = 2.5f;

    @Nullable
    final V entity;
    private final boolean fadeIn;
    private final boolean fadeWhenActive;
    @Nullable
    private final UUID entityId;

    /**
     * Starts at 0, so the sound is silent until a driver is present.
     */
    private float fadeProgress = 0.0f;

    public TrackedSoundInstance(@Nonnull V entity, boolean fadeIn, boolean fadeWhenActive, boolean loop, @Nonnull SoundEvent event, @Nonnull Vec3 pos, float volume, float pitch) {
        super(event, SoundSource.NEUTRAL, volume, pitch, SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z);
        this.fadeIn = fadeIn;
        this.fadeWhenActive = fadeWhenActive;
        this.entity = entity;
        this.entityId = null;
        // Position and volume passed to the constructor are overwritten on the first tick.
        this.looping = loop;
    }

    public TrackedSoundInstance(@Nonnull final SoundEvent soundEvent, @Nonnull final Vec3 location, final float pitch, final float volume, @Nonnull final UUID entityId) {
        super(soundEvent, SoundSource.AMBIENT, volume, pitch, SoundInstance.createUnseededRandom(), location.x, location.y, location.z);
        this.entity = null;
        this.fadeIn = false;
        this.fadeWhenActive = false;
        this.entityId = entityId;
        this.looping = true;
        this.attenuation = Attenuation.LINEAR;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Lets the fixed ambient sound start even at zero volume.
     */
    @Override
    public boolean canStartSilent() {
        return this.entity == null;
    }

    @Override
    public boolean isStopped() {
        if (this.entity == null) {
            final ClientModManager mgr = ClientModManager.getInstance();
            assert mgr != null : "Client mod manager is null!";

            final Game<?, ?, ?> game = mgr.getGame();
            // Stops once no game is active or a different game is active, so a sound begun in one game
            // ends when another takes over.
            return game == null || !game.getUUID().equals(this.entityId);
        }
        return !this.entity.isAlive();
    }

    @Override
    public void tick() {
        // The fixed ambient sound's position is set at construction, so there is nothing to update.
        if (this.entity == null) return;

        boolean hasDriver = this.entity.getDriver() != null;
        boolean active = this.entity.isEngineRunning() || (this.entity instanceof VehicleEntity vehicle && vehicle.isLightsOn());
        boolean reverse = this.entity.isMovingBackward();
        boolean action = (this.entity instanceof VehicleEntity vehicle && vehicle.hornActive) || this.entity.isBoosting();
        boolean fade = false;

        // update fading
        Vec3 pos = this.entity.getPosition(1f);
        // The fade rises by 0.1 per tick with a driver and falls by 0.025 without, kept within 0
        // to 1. Full to silent without a driver takes 40 ticks.
        this.fadeProgress = Mth.clamp(this.fadeProgress + (hasDriver ? 0.1f : -0.025f), 0, 1);

        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;

        // fade based on the requirements.
        if (this.fadeWhenActive) {
            fade = action;

        } else if (this.fadeIn && active) {
            fade = true;

        } else if (!this.fadeIn && !active) {
            fade = true;
        }

        // update the pitch.
        float targetPitch = reverse && !action ? 1.1f : 1.0f;
        // Pitch moves in fixed steps of 0.01, so it can end up within 0.01 of the target rather
        // than exactly on it.
        if (this.pitch < targetPitch) {
            this.pitch += 0.01f;

        } else if (this.pitch > targetPitch) {
            this.pitch -= 0.01f;
        }

        // update the volume.
        final float volumeChange = fade ? 0.05f : -0.05f;
        // The scaled value is stored back, so the next tick starts from it. For example, 0.5 with
        // fade on and fadeProgress 0.5 gives min(0.55, 1) × 0.5 = 0.275. Values set through
        // setVolume are replaced here on every tick.
        this.volume = Mth.clamp(this.volume + volumeChange, 0f, 1f) * this.fadeProgress;
    }
}
