package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * A placed object of a map (waypoint, spawner, sound or loadout zone): a {@link PositionRotation}
 * that copies itself as its own kind.
 */
public abstract class MapData extends PositionRotation {
    protected MapData() {
    }

    protected MapData(double x, double y, double z, float pitch, float yaw) {
        super(x, y, z, pitch, yaw);
    }

    protected MapData(@NotNull Player player) {
        super(player);
    }

    @Override
    @NotNull
    public abstract MapData copy2();
}
