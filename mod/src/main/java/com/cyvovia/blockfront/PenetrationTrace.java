/*
 * Walks a shot from start toward end through penetrable blocks. It returns the point where the
 * first impassable block stops the shot, or end if the shot gets through. Each step clips against
 * block colliders and reads the block's penetration from its sound profile. It then finds where
 * the ray leaves the block and adds that block's resistance to a running total, which is checked
 * against the weapon's distance-based limit.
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

public final class PenetrationTrace {

	private PenetrationTrace() {
	}

	// Follows the shot through penetrable blocks and returns the point where it stops.
	public static @NotNull Vec3 computePenetration(@NotNull Level level, @Nullable Entity entity, @Nullable GunItem weaponData, @NotNull Vec3 start, @NotNull Vec3 end) {
		// A zero-length shot skips tracing and returns end.
		double distanceSqr = start.distanceToSqr(end);
		if (distanceSqr <= 0.0D)
			return end;

		Vec3 direction = end.subtract(start).normalize();
		ShotContext shotContext = weaponData != null ? weaponData.getShotContext() : null;
		Vec3 currentPos = start;
		float penetrated = 0.0F;
		// At most nine clips run, for depth 0 through 8. On the ninth hit its hit point is
		// returned, so at most eight blocks are passed.
		for (int depth = 0; depth <= 8; ++depth) {
			BlockHitResult blockHitResult = BlockTraceUtil.clip(level, new ClipContext(currentPos, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, CollisionContext.empty()), entity);
			if (blockHitResult.getType() == HitResult.Type.MISS)
				return end;

			Vec3 hitPoint = blockHitResult.getLocation();
			BlockPos blockPos = blockHitResult.getBlockPos();
			BlockState blockState = level.getBlockState(blockPos);
			if (depth >= 8)
				return hitPoint;

			// The limit is read at the hit's distance from start and compared with the resistance
			// already spent, before this block's resistance is added. The block that pushes the
			// total past the limit is therefore still passed. Without a shot context there is no
			// limit.
			if (shotContext != null && penetrated >= shotContext.getMaxPenetration((float) hitPoint.distanceTo(start)).leftFloat())
				return hitPoint;

			BlockSoundProfile soundProfile = BlockSoundLookup.findSoundProfile(level, blockState, blockPos).getSoundProfile();
			BlockPenetration blockPenetration = soundProfile != null ? soundProfile.getPenetration() : null;
			// A missing profile, air, or a resistance of exactly -1.0F stops the shot at the entry
			// point.
			if (blockPenetration == null || blockState.isAir() || blockPenetration.getResistance() == -1.0F)
				return hitPoint;

			Vec3 exitPoint = ShotHandler.findExitPoint(level, hitPoint, direction, blockState, blockPos);
			// An exit at the entry point would clip the same spot again, so the shot stops there.
			if (exitPoint.distanceTo(hitPoint) < 1.0E-6D)
				return hitPoint;

			penetrated += blockPenetration.getResistance();
			currentPos = exitPoint;
			// Once the exit lies at or beyond end's distance, end is returned instead of a point
			// past range.
			if (start.distanceToSqr(currentPos) >= distanceSqr)
				return end;
		}

		return end;
	}
}
