/*
 * Finds where a bullet stops along a straight ray once it has pushed through blocks. It repeatedly
 * clips from the current origin toward the raw end point. At each solid block it charges that
 * block's penetration cost and then continues from the block's exit point. The cast ends at the
 * block face where penetration fails, or at the raw end if the ray runs out of blocks or range.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BulletPenetration
{
    private BulletPenetration()
    {
    }

    @NotNull
    public static Vec3 computePenetrationEnd(@NotNull Level level, @Nullable Entity shooter, @Nullable GunItem gun, @NotNull Vec3 start, @NotNull Vec3 rawEnd)
    {
        // A zero-length shot has nothing to trace, so the raw end is returned at once.
        double maxDistSqr = start.distanceToSqr(rawEnd);
        if (maxDistSqr <= 0.0) return rawEnd;

        Vec3 direction = rawEnd.subtract(start).normalize();
        // Without a gun, no damage limit applies and only block rules stop the bullet.
        DamageConfig damage = gun != null ? gun.getDamageConfig() : null;
        Vec3 origin = start;
        float depth = 0.0f;

        // Up to nine clips are made, but the ninth returns its hit position, so at most eight
        // blocks can be passed through.
        for (int panel = 0; panel <= 8; panel++)
        {
            BlockHitResult realHit = RaycastHelper.clip(level, new ClipContext(origin, rawEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, CollisionContext.empty()), shooter);
            if (realHit.getType() == HitResult.Type.MISS) return rawEnd;

            Vec3 hitPosition = realHit.getLocation();
            BlockPos hitBlockPos = realHit.getBlockPos();
            BlockState hitBlockState = level.getBlockState(hitBlockPos);

            if (panel >= 8) return hitPosition;
            // The bullet stops once the accumulated cost reaches the damage left at this hit's
            // distance from the start. For example, with a cost of 2 per block and 5 damage there,
            // depth goes 0, 2, 4, 6, so the fourth block's face is the end.
            if (damage != null && depth >= damage.getDamageAtDistance((float) hitPosition.distanceTo(start)).leftFloat())
                return hitPosition;

            BlockPenetration penetration = BlockPropertyRegistry.getProperties(level, hitBlockState, hitBlockPos).getPenetration();
            if (penetration == null) return hitPosition;
            if (hitBlockState.isAir()) return hitPosition;
            if (penetration.getCost() == -1.0f) return hitPosition;

            Vec3 penetrationPoint = ShotInstance.findExitPoint(level, hitPosition, direction, hitBlockState, hitBlockPos);
            // An exit point that barely moves from the hit position would make the next clip find
            // the same block again, so the cast ends there.
            if (penetrationPoint.distanceTo(hitPosition) < 1.0e-6) return hitPosition;

            depth += penetration.getCost();
            origin = penetrationPoint;
            // Once the exit point lies at or beyond the original range, the full raw end is used.
            if (start.distanceToSqr(origin) >= maxDistSqr) return rawEnd;
        }

        return rawEnd;
    }
}
