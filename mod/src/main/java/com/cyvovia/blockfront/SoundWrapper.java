/*
 * Sound instance that stores the GunItem it was started for; getData returns that item to callers,
 * and tick adds nothing to the base class.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Weapon sound that carries the WeaponData it was started for.
 */
public class SoundWrapper extends BaseSoundInstance {
    /**
     * Set once in the constructor, so every getData call returns the same GunItem.
     */
    @NotNull
    private final GunItem data;

    public SoundWrapper(@NotNull final SoundEvent sound, @NotNull final GunItem data) {
        super(sound);
        this.data = data;
    }

    @Override
    public void tick() {
        super.tick();
    }

    public GunItem getData() {
        return this.data;
    }
}
