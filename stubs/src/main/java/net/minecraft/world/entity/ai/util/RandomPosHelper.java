// Part of the stand-in for the host's random-position helpers (net.minecraft.world.entity.ai.util).
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

final class RandomPosHelper {
    private RandomPosHelper() {
    }

    /** Up to ten tries for a random offset within radius/yRange; with a direction, only offsets pointing its way count. */
    static Vec3 pick(PathfinderMob mob, int radius, int yRange, Vec3 direction) {
        RandomSource random = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            int dx = random.nextInt(2 * radius + 1) - radius;
            int dy = random.nextInt(2 * yRange + 1) - yRange;
            int dz = random.nextInt(2 * radius + 1) - radius;
            if (direction != null && dx * direction.x + dz * direction.z < 0.0) continue;
            return new Vec3(Math.floor(mob.getX()) + dx + 0.5, Math.floor(mob.getY()) + dy, Math.floor(mob.getZ()) + dz + 0.5);
        }
        return null;
    }
}
