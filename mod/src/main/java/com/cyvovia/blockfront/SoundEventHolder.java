/*
 * Bundles the registry sound events that start and end a sound, an optional tail of type
 * ImpactParticle.Config.FireMode, and a looping flag, all read back through getters.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class SoundEventHolder {
    @Nonnull
    private final RegistryObject<SoundEvent> soundStart;
    @Nonnull
    private final RegistryObject<SoundEvent> soundEnd;
    @Nullable
    private final ImpactParticle.Config.FireMode tailSound;
    private boolean looping = false;

    public SoundEventHolder(@Nonnull RegistryObject<SoundEvent> soundStart, @Nonnull RegistryObject<SoundEvent> soundEnd) {
        // Holders built this way have no tail, so getTail returns null for them.
        this(soundStart, soundEnd, null);
    }

    public SoundEventHolder(@Nonnull RegistryObject<SoundEvent> soundStart, @Nonnull RegistryObject<SoundEvent> soundEnd, @Nullable ImpactParticle.Config.FireMode tailSound) {
        this.soundStart = soundStart;
        this.soundEnd = soundEnd;
        this.tailSound = tailSound;
    }

    /**
     * Looping can only be switched on, never off. The method returns this so it can be chained
     * onto the constructor, as in new SoundEventHolder(a, b).setLooping().
     */
    public SoundEventHolder setLooping() {
        this.looping = true;
        return this;
    }

    @Nonnull
    public RegistryObject<SoundEvent> getSoundStart() {
        return this.soundStart;
    }

    @Nonnull
    public RegistryObject<SoundEvent> getSoundEnd() {
        return this.soundEnd;
    }

    @Nullable
    public ImpactParticle.Config.FireMode getTail() {
        return this.tailSound;
    }

    public boolean isLooping() {
        return this.looping;
    }
}
