/*
 * One-shot ambient sound fixed at a world position with a given volume, pitch and random source.
 * Attenuation is set to none, so its loudness does not fall off with distance from the listener.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class PositionedSound extends AbstractSoundInstance {
    public PositionedSound(@NotNull SoundEvent soundEvent, @NotNull Vec3 pos, float volume, float pitch, @NotNull RandomSource random) {
        super(soundEvent, SoundSource.AMBIENT, random);
        this.volume = volume;
        this.pitch = pitch;
        this.x = pos.x;
        this.y = pos.y;
        this.z = pos.z;
        this.attenuation = Attenuation.NONE;
    }
}
