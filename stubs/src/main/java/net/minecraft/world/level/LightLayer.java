// Stand-in for the host's net.minecraft.world.level.LightLayer (written from its callers).
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
