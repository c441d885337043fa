// Stand-in for the host's net.minecraft.world.level.pathfinder.PathComputationType (written from its callers).
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
