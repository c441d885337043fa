/*
 * Patrols a mob back and forth along its waypoint list. It runs only while the list is non-empty.
 * Each tick it moves to the next index once the mob is within 2 blocks of the current waypoint, or
 * re-sends navigation there every 10 ticks. The index lives on the mob and is shared with whatever
 * else uses it, while the travel direction is kept in this goal.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.jetbrains.annotations.NotNull;

public final class WaypointPatrolGoal extends Goal {
   private final PatrolMob mob;
   private final PathNavigation navigation;
   /**
    * True while walking from the last waypoint back toward the first.
    */
   private boolean reversing = false;
   private int repathCooldown;

   public WaypointPatrolGoal(@NotNull PatrolMob mob) {
      this.mob = mob;
      this.navigation = mob.getNavigation();
   }

   @Override
   public void start() {
      // Zero makes the first tick issue a move order at once.
      this.repathCooldown = 0;
   }

   @Override
   public boolean canUse() {
      return !this.mob.getWaypoints().isEmpty();
   }

   @Override
   public void tick() {
      super.tick();
      List<PatrolRoute.Waypoint> points = this.mob.getWaypoints();
      int size = points.size();
      // Walk the waypoints back and forth, turning around at either end
      if (this.mob.waypointIndex < 0) {
         // Stepping back past the first waypoint leaves the index at -1, which turns the patrol
         // forward again at 0.
         this.reversing = false;
         this.mob.waypointIndex = 0;
      }

      if (this.mob.waypointIndex >= size) {
         // With 3 waypoints, leaving index 2 forward sets it to 3. This clamps it back to 2 and
         // reverses, so the mob revisits 2 and then heads to 1.
         this.reversing = true;
         this.mob.waypointIndex = size - 1;
      }

      PatrolRoute.Waypoint waypoint = points.get(this.mob.waypointIndex);
      if (waypoint != null) {
         // A squared distance of 4 means within 2 blocks of the waypoint.
         if (this.mob.distanceToSqr(waypoint.position.x, waypoint.position.y, waypoint.position.z) <= 4.0) {
            this.mob.waypointIndex = this.mob.waypointIndex + (this.reversing ? -1 : 1);
         } else if (--this.repathCooldown <= 0) {
            this.repathCooldown = 10;
            this.navigation.moveTo(waypoint.position.x, waypoint.position.y, waypoint.position.z, 0.45);
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      // The goal ends as soon as navigation has no path, for example after arriving or when no
      // path is found.
      return !this.navigation.isDone();
   }

   @Override
   public void stop() {
      super.stop();
      // Halts any path still being followed so the mob does not keep walking after the goal ends.
      this.navigation.stop();
   }
}
