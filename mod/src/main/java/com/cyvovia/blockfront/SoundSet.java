/*
 * Holds a primary and a secondary sound holder, with an optional group config and a muffled flag
 * that can only be switched on.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public class SoundSet {

    @Nonnull
    private final DeferredHolder<SoundEvent, SoundEvent> primarySound;
    @Nonnull
    private final DeferredHolder<SoundEvent, SoundEvent> secondarySound;
    /**
     * Null when the two-argument constructor is used, so callers of getConfig must handle null.
     */
    @Nullable
    private final SoundTypes.Group.Config config;
    private boolean muffled = false;

    public SoundSet(@Nonnull DeferredHolder<SoundEvent, SoundEvent> primarySound, @Nonnull DeferredHolder<SoundEvent, SoundEvent> secondarySound) {
        this(primarySound, secondarySound, null);
    }

    public SoundSet(@Nonnull DeferredHolder<SoundEvent, SoundEvent> primarySound, @Nonnull DeferredHolder<SoundEvent, SoundEvent> secondarySound, @Nullable SoundTypes.Group.Config config) {
        this.primarySound = primarySound;
        this.secondarySound = secondarySound;
        this.config = config;
    }

    /**
     * Changes this object in place and returns it so the call can be chained after construction;
     * every holder of the same instance then sees it muffled, and no method clears the flag.
     */
    public SoundSet muffle() {
        this.muffled = true;
        return this;
    }

    @Nonnull
    public DeferredHolder<SoundEvent, SoundEvent> getPrimarySound() {
        return this.primarySound;
    }

    @Nonnull
    public DeferredHolder<SoundEvent, SoundEvent> getSecondarySound() {
        return this.secondarySound;
    }

    @Nullable
    public SoundTypes.Group.Config getConfig() {
        return this.config;
    }

    public boolean isMuffled() {
        return this.muffled;
    }
}
