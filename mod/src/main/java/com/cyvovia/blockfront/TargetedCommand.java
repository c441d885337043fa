/*
 * Adds a fixed world position to RadioCommand; subclasses read the final target for spawn points
 * and sound offsets, while the owner stays nullable.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TargetedCommand extends RadioCommand {
    @NotNull
    protected final Vec3 target;

    public TargetedCommand(@Nullable ServerPlayer owner, @NotNull Vec3 target, int startDelay, int duration) {
        super(owner, startDelay, duration);
        this.target = target;
    }
}
