package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A chained builder: each with method fills only its own fields and returns this. Fields never set
 * stay null. All fields are public and mutable, so a shared instance changed in one place changes
 * for every holder.
 */
public class WeaponSoundSet {
    public DeferredHolder<SoundEvent, SoundEvent> primarySound; // Primary sound
    public DeferredHolder<SoundEvent, SoundEvent> fireSound; // Primary firing sound
    public DeferredHolder<SoundEvent, SoundEvent> fireEchoSound; // Echoing firing sound
    public DeferredHolder<SoundEvent, SoundEvent> reloadSound; // Reload sound
    public DeferredHolder<SoundEvent, SoundEvent> reloadEchoSound; // Reload echoing sound
    /**
     * This is separate from tailSound. withFireSounds sets this one, and only withTailSound sets
     * tailSound.
     */
    public DeferredHolder<SoundEvent, SoundEvent> fireTailSound; // Lingering tail end of the fire sound
    public DeferredHolder<SoundEvent, SoundEvent> fireLayerSound; // Layered firing sound

    // Properties initialized via withActionSounds method
    public DeferredHolder<SoundEvent, SoundEvent> drawSound; // Sound for drawing the weapon
    public DeferredHolder<SoundEvent, SoundEvent> dryFireSound; // Sound for dry fire
    public DeferredHolder<SoundEvent, SoundEvent> hitSound; // Sound for hitting a target
    public DeferredHolder<SoundEvent, SoundEvent> headshotSound; // Sound for headshots
    public DeferredHolder<SoundEvent, SoundEvent> attachSound; // Sound for attaching a modification
    public DeferredHolder<SoundEvent, SoundEvent> detachSound; // Sound for detaching a modification
    /**
     * Set only by withTailSound. It stays null if that method is never called.
     */
    public DeferredHolder<SoundEvent, SoundEvent> tailSound;

    public WeaponSoundSet withPrimarySound(
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> primarySound
    ) {
        this.primarySound = primarySound;
        return this;
    }

    /**
     * All four parameters have the same type, so swapping two still compiles but plays the wrong
     * sound. Keep the order fire, echo, tail, layer.
     */
    public WeaponSoundSet withFireSounds(
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> fireSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> fireEchoSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> fireTailSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> fireLayerSound
    ) {
        this.fireSound = fireSound;
        this.fireEchoSound = fireEchoSound;
        this.fireTailSound = fireTailSound;
        this.fireLayerSound = fireLayerSound;
        return this;
    }

    /**
     * Six same-typed parameters; the order must match the field assignments below, since a swap is
     * not caught at compile time.
     */
    public WeaponSoundSet withActionSounds(
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> drawSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> dryFireSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> hitSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> headshotSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> attachSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> detachSound
    ) {
        this.drawSound = drawSound;
        this.dryFireSound = dryFireSound;
        this.hitSound = hitSound;
        this.headshotSound = headshotSound;
        this.attachSound = attachSound;
        this.detachSound = detachSound;
        return this;
    }

    // Method to configure reload sound properties
    public WeaponSoundSet withReloadSounds(
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> reloadSound,
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> reloadEchoSound
    ) {
        this.reloadSound = reloadSound;
        this.reloadEchoSound = reloadEchoSound;
        return this;
    }

    // Method to configure tail sound property
    public WeaponSoundSet withTailSound(
            @Nonnull DeferredHolder<SoundEvent, SoundEvent> tailSound
    ) {
        this.tailSound = tailSound;
        return this;
    }
}
