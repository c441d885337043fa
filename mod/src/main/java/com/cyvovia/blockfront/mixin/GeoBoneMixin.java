/*
 * Adds an int flag slot to each GeckoLib bone through the GeoBoneFlags interface, so mod code can
 * read and write flags on any bone it is given.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.GeoBoneFlags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Adds the shared {@link GeoBoneFlags} storage to every {@link GeoBone}.
 */
@Mixin(GeoBone.class)
public abstract class GeoBoneMixin implements GeoBoneFlags {

    /**
     * Holds -1 until bf$setFlags is called.
     */
    @Unique
    private int bf$flags = -1;

    @Override
    public int bf$getFlags() {
        return this.bf$flags;
    }

    @Override
    public void bf$setFlags(final int flags) {
        this.bf$flags = flags;
    }
}
