// Stand-in for the host's net.minecraft.world.entity.ai.util.LandRandomPos.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int yRange, Vec3 towards) {
        return RandomPosHelper.pick(mob, radius, yRange, towards.subtract(mob.position()));
    }

    public static Vec3 getPosAway(PathfinderMob mob, int radius, int yRange, Vec3 awayFrom) {
        return RandomPosHelper.pick(mob, radius, yRange, mob.position().subtract(awayFrom));
    }

    public static Vec3 getPos(PathfinderMob mob, int radius, int yRange) {
        return RandomPosHelper.pick(mob, radius, yRange, null);
    }
}
