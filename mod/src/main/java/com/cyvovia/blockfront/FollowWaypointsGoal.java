/*
 * Walks a soldier back and forth along its waypoint list, turning around at each end. The current
 * index lives in the soldier's public waypointIndex field, while the direction flag and repath
 * cooldown belong to this goal. Each call to m_8037_ first pulls the index back into range, then
 * either steps past a waypoint that is within 2 * 2 or asks navigation for a new path, at most
 * once every 10 calls.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public final class FollowWaypointsGoal extends Goal {

    private final HumanoidEntityB soldier;
    private final PathNavigation navigation;

    private boolean reversed = false;
    private int repathCooldown;

    public FollowWaypointsGoal(@Nonnull HumanoidEntityB soldier) {
        this.soldier = soldier;
        this.navigation = soldier.m_21573_();
    }

    @Override
    public void m_8056_() {
        // A cooldown of 0 means the first decrement reaches -1, so a path is requested on the very
        // first call.
        this.repathCooldown = 0;
    }

    @Override
    public boolean m_8036_() {
        return !this.soldier.getWaypoints().isEmpty();
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        final List<SpawnData.Waypoint> waypoints = this.soldier.getWaypoints();
        final int i = waypoints.size();

        // Walking backwards past the first waypoint flips to forward at index 0; for a size of 3
        // the index runs 0,1,2,3→2,1,0,-1→0.
        if (this.soldier.waypointIndex < 0) {
            this.reversed = false;
            this.soldier.waypointIndex = 0;
        }

        // This needs a non-empty list, which m_8036_ checks; with size 0 the index would become -1
        // and the get below would throw.
        if (this.soldier.waypointIndex >= i) {
            this.reversed = true;
            this.soldier.waypointIndex = i - 1;
        }

        final SpawnData.Waypoint waypoint = waypoints.get(this.soldier.waypointIndex);
        if (waypoint != null) {
            if (this.soldier.m_20275_(waypoint.position.f_82479_, waypoint.position.f_82480_, waypoint.position.f_82481_) <= (2 * 2)) {
                this.soldier.waypointIndex += this.reversed ? -1 : 1;
            } else {
                if (--this.repathCooldown <= 0) {
                    this.repathCooldown = 10;
                    this.navigation.m_26519_(waypoint.position.f_82479_, waypoint.position.f_82480_, waypoint.position.f_82481_, 0.45);
                }
            }
        }
    }

    @Override
    public boolean m_8045_() {
        return !this.navigation.m_26571_();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.navigation.m_26573_();
    }
}
