/*
 * Limits how often an effect runs. Each tick call that finds the count below maxCount increments
 * it and returns true; later calls return false, so callers can drop the effect.
 */
package com.cyvovia.blockfront;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class CountedEffect {

    protected Vec3 position;
    private final int maxCount;

    private int count;

    public CountedEffect(@NotNull final Vec3 position, final int maxCount) {
        this.position = position;
        this.maxCount = maxCount;
        this.count = 0;
    }

    @OverridingMethodsMustInvokeSuper
    public boolean tick(@NotNull final Minecraft minecraft, @NotNull final ClientModManager context, @NotNull final ClientLevel level) {
        // With maxCount zero or below, the very first call already returns false.
        if (this.count >= this.maxCount) return false;
        this.count++;
        return true;
    }
}
