/*
 * Holds the sound choices for one vehicle and plays them on the client. playSounds first keeps the
 * two loop instances running through updateLoops. It then fires one-shot sounds only on state
 * edges: engine on or off, and moving or not. Paired boolean flags remember which edge sound has
 * already played. Each setter returns this, so vehicle classes can chain them or call them one by
 * one. Any holder may be set to null, which silences that sound.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

public class BaseVehicleSounds<V extends Vehicle> {

    /**
     * Supplies the position, the engine state and the movement state read on each call, and is the
     * entity the loop instances are built with.
     */
    final V owner;
    public DeferredHolder<SoundEvent, SoundEvent> collisionSound = ModSounds.VEHICLE_COLLISION;
    public DeferredHolder<SoundEvent, SoundEvent> damageSound = Sounds.entityVehicleDamage;
    public DeferredHolder<SoundEvent, SoundEvent> destroySound = ModSounds.VEHICLE_DESTROY;
    public DeferredHolder<SoundEvent, SoundEvent> enterSound = ModSounds.VEHICLE_ENTER;
    public DeferredHolder<SoundEvent, SoundEvent> exitSound = ModSounds.VEHICLE_EXIT;
    public DeferredHolder<SoundEvent, SoundEvent> hornSound = ModSounds.VEHICLE_HORN;
    public DeferredHolder<SoundEvent, SoundEvent> engineStartSound = ModSounds.VEHICLE_ENGINE_START;
    public DeferredHolder<SoundEvent, SoundEvent> engineStopSound = ModSounds.VEHICLE_ENGINE_STOP;
    public DeferredHolder<SoundEvent, SoundEvent> idleLoopSound = ModSounds.VEHICLE_IDLE_LOOP;
    public DeferredHolder<SoundEvent, SoundEvent> drivingLoopSound = ModSounds.VEHICLE_DRIVING_LOOP;
    public DeferredHolder<SoundEvent, SoundEvent> drivingStartSound = ModSounds.VEHICLE_DRIVING_START;
    public DeferredHolder<SoundEvent, SoundEvent> drivingStopSound = ModSounds.VEHICLE_DRIVING_STOP;
    /**
     * Kept between calls so that updateLoops can ask the sound manager whether the loop is still
     * active before starting another one.
     */
    public TrackedSoundInstance<V> idleLoopInstance;
    public TrackedSoundInstance<V> drivingLoopInstance;
    /**
     * Each pair starts false, so the first playSounds call plays a stop sound. For example, an
     * engine that is off on the first call plays engineStopSound once.
     */
    private boolean engineStartPlayed = false;
    private boolean engineStopPlayed = false;
    private boolean drivingStartPlayed = false;
    private boolean drivingStopPlayed = false;

    public BaseVehicleSounds(V owner) {
        this.owner = owner;
    }

    public BaseVehicleSounds<V> setCollisionSound(DeferredHolder<SoundEvent, SoundEvent> sound) {
        this.collisionSound = sound;
        return this;
    }

    public BaseVehicleSounds<V> setDamageSound(DeferredHolder<SoundEvent, SoundEvent> sound) {
        this.damageSound = sound;
        return this;
    }

    public BaseVehicleSounds<V> setDestroySound(DeferredHolder<SoundEvent, SoundEvent> sound) {
        this.destroySound = sound;
        return this;
    }

    public BaseVehicleSounds<V> setEngineSounds(DeferredHolder<SoundEvent, SoundEvent> engineStart, DeferredHolder<SoundEvent, SoundEvent> engineStop) {
        this.engineStartSound = engineStart;
        this.engineStopSound = engineStop;
        return this;
    }

    public BaseVehicleSounds<V> setIdleLoopSound(DeferredHolder<SoundEvent, SoundEvent> sound) {
        this.idleLoopSound = sound;
        return this;
    }

    public BaseVehicleSounds<V> setDrivingSounds(
            DeferredHolder<SoundEvent, SoundEvent> drivingLoop,
            DeferredHolder<SoundEvent, SoundEvent> drivingStart,
            DeferredHolder<SoundEvent, SoundEvent> drivingStop
    ) {
        this.drivingLoopSound = drivingLoop;
        this.drivingStopSound = drivingStop;
        this.drivingStartSound = drivingStart;
        return this;
    }

    @OnlyIn(Dist.CLIENT)
    public void playSounds(@Nonnull Minecraft minecraft) {
        // A fresh random source is passed to every one-shot instance built in this call.
        RandomSource random = RandomSource.create();
        // The loops are checked before the edge sounds, so a loop that ended is restarted in the
        // same call.
        updateLoops(minecraft);
        Vec3 vec3 = this.owner.position();
        SoundManager soundManager = minecraft.getSoundManager();

        boolean engineOn = this.owner.isEngineOn();
        boolean moving = this.owner.isMovingForward() || this.owner.isMovingBackward();

        // Entering a state clears the opposite flag so that leaving it later plays its sound
        // again. The flag is set even when the holder is null, so swapping in a sound mid-state
        // waits for the next transition.
        if (engineOn) {
            this.engineStopPlayed = false;
            if (!this.engineStartPlayed) {
                this.engineStartPlayed = true;
                if (this.engineStartSound != null) {
                    // All one-shots use the neutral source at volume 2.5 and pitch 1, placed at
                    // the owner's position when they start.
                    soundManager.play(new SimpleSoundInstance(
                            this.engineStartSound.get(),
                            SoundSource.NEUTRAL,
                            2.5f,
                            1f,
                            random,
                            vec3.x,
                            vec3.y,
                            vec3.z
                    ));
                }
            }
        } else {
            this.engineStartPlayed = false;
            if (!this.engineStopPlayed) {
                this.engineStopPlayed = true;
                if (this.engineStopSound != null) {
                    soundManager.play(new SimpleSoundInstance(
                            this.engineStopSound.get(),
                            SoundSource.NEUTRAL,
                            2.5f,
                            1f,
                            random,
                            vec3.x,
                            vec3.y,
                            vec3.z
                    ));
                }
            }
        }

        // Moving counts forward or backward motion, and the driving sounds follow the same edge
        // logic as the engine sounds.
        if (moving) {
            this.drivingStopPlayed = false;
            if (!this.drivingStartPlayed) {
                this.drivingStartPlayed = true;
                if (this.drivingStartSound != null) {
                    soundManager.play(new SimpleSoundInstance(
                            this.drivingStartSound.get(),
                            SoundSource.NEUTRAL,
                            2.5f,
                            1f,
                            random,
                            vec3.x,
                            vec3.y,
                            vec3.z
                    ));
                }
            }
        } else {
            this.drivingStartPlayed = false;
            if (!this.drivingStopPlayed) {
                this.drivingStopPlayed = true;
                if (this.drivingStopSound != null) {
                    soundManager.play(new SimpleSoundInstance(
                            this.drivingStopSound.get(),
                            SoundSource.NEUTRAL,
                            2.5f,
                            1f,
                            random,
                            vec3.x,
                            vec3.y,
                            vec3.z
                    ));
                }
            }
        }
    }

    /**
     * The loops start whatever the engine or movement state is. A loop is rebuilt and played only
     * when it has no instance yet or the sound manager no longer reports it active. The driving
     * and idle loops differ only in the first boolean passed to TrackedSoundInstance.
     */
    @OnlyIn(Dist.CLIENT)
    public void updateLoops(@Nonnull Minecraft minecraft) {
        SoundManager soundManager = minecraft.getSoundManager();
        Vec3 vec3 = this.owner.getPosition(1f);

        // A null holder skips its loop, but an instance that already exists is left as it is.
        if (this.idleLoopSound != null) {
            if (this.idleLoopInstance == null || !soundManager.isActive(this.idleLoopInstance)) {
                this.idleLoopInstance = new TrackedSoundInstance<>(this.owner, false, false, true, this.idleLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.play(this.idleLoopInstance);
            }
        }

        if (this.drivingLoopSound != null) {
            if (this.drivingLoopInstance == null || !soundManager.isActive(this.drivingLoopInstance)) {
                this.drivingLoopInstance = new TrackedSoundInstance<>(this.owner, true, false, true, this.drivingLoopSound.get(), vec3, 2.5f, 1f);
                soundManager.play(this.drivingLoopInstance);
            }
        }
    }
}
