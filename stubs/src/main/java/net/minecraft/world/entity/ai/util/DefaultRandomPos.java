// Stand-in for the host's net.minecraft.world.entity.ai.util.DefaultRandomPos.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /** A random spot within the radius on the side of the mob that faces away from the given position. */
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int yRange, Vec3 awayFrom) {
        Vec3 dir = mob.position().subtract(awayFrom);
        return RandomPosHelper.pick(mob, radius, yRange, dir);
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int yRange, Vec3 towards, double maxAngle) {
        return RandomPosHelper.pick(mob, radius, yRange, towards.subtract(mob.position()));
    }

    public static Vec3 getPos(PathfinderMob mob, int radius, int yRange) {
        return RandomPosHelper.pick(mob, radius, yRange, null);
    }
}
