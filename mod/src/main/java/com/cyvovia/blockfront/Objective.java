package com.cyvovia.blockfront;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A bomb site of the defusal map: a named box the attackers plant in.
 */
public final class Objective {
    @NotNull private final String name;
    @NotNull private final AABB bounds;

    public Objective(@NotNull String name, @NotNull AABB bounds) {
        this.name = name;
        this.bounds = bounds;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public AABB getBounds() {
        return this.bounds;
    }

    @NotNull
    public Vec3 getPosition() {
        return this.bounds.getCenter();
    }

    public boolean contains(@NotNull Vec3 pos) {
        return this.bounds.contains(pos);
    }
}
