package com.cyvovia.blockfront;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The points a patrolling mob walks between (WaypointPatrolGoal).
 */
public final class PatrolRoute {
    private PatrolRoute() {
    }

    public static final class Waypoint {
        @NotNull
        public final Vec3 position;

        public Waypoint(@NotNull Vec3 position) {
            this.position = position;
        }
    }
}
