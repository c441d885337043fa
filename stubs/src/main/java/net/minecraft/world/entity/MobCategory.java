// Stand-in for the host's net.minecraft.world.entity.MobCategory (written from its callers).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    MISC
}
