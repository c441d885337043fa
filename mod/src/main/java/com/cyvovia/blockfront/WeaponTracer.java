/*
 * Traces a gunshot through blocks and entities and then passes the results to subclass hooks for
 * damage, effects and tracer drawing. fire builds a ray from the eyes along getShotDirection.
 * traceShot walks it block by block, and each step re-raycasts from the distance covered so far.
 * Penetrable blocks add their cost to penetratedPower and push the start past the block, while the
 * first block that stops the shot ends the walk. Block hits, entity hits, visited positions and
 * penetratedPower live on the instance and are shared by every step of a trace.
 */
package com.cyvovia.blockfront;

import com.google.common.util.concurrent.AtomicDouble;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Subclasses decide how hits become damage, packets and visuals; this class only gathers them.
 */
public abstract class WeaponTracer {

	/**
	 * Caps the recorded block hits; once blockHits holds this many, the next block ends the trace
	 * instead of being penetrated.
	 */
	private static final int MAX_PENETRATIONS = 8;
	@Nonnull
	private final List<BlockHit> blockHits = new ObjectArrayList<>();
	/**
	 * Entity ids already recorded, so an entity found by both passes or by several segments counts
	 * once.
	 */
	private final List<Integer> hitEntityIds = new IntArrayList();
	@Nonnull
	private final List<EntityEntry> entityHits = new ObjectArrayList<>();
	/**
	 * Blocks already recorded in blockHits, so each block position is added at most once.
	 */
	private final Set<BlockPos> visitedPositions = new HashSet<>();
	/**
	 * Penetration budget taken from gun.getMaxRange(). The ray length itself comes from
	 * gun.getRange().
	 */
	private float range;
	/**
	 * Grows by block penetration costs, 10 per new living target and 100 per vehicle. Penetration
	 * stops once it reaches range.
	 */
	private float penetratedPower = 0.0f;
	/**
	 * Location of the latest raycast hit. It stays null if no segment ran, and then fire draws no
	 * tracer.
	 */
	private Vec3 endPoint = null;

	public void fire(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull GunItem gun) {
		this.range = gun.getMaxRange();

		// Partial tick 1.0 means the direction uses the entity's current rather than interpolated
		// state.
		Vec3 dir = this.getShotDirection(entity, gun.getSpreadProfile().getSpread(), 1.0f);

		Vec3 start = entity.getEyePosition(1.0f);
		Vec3 end = start.add(dir.scale(gun.getRange()));

		ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, entity);

		this.traceShot(level, entity, ctx, dir);
		// Block damage is applied before entity damage; both lists are filled during traceShot.
		this.applyBlockDamage(level, entity, this.blockHits);
		this.applyEntityDamage(level, entity, this.entityHits);

		if (this.endPoint != null) {
			Vec3 offset = this.getMuzzleOffset(entity);
			Vec3 barrel = entity.getEyePosition().add(offset);
			this.spawnTracer(entity, gun, level.random, barrel, this.endPoint);
		}
	}

	@Nonnull
	public abstract Vec3 getMuzzleOffset(@Nonnull LivingEntity entity);

	public abstract void spawnTracer(LivingEntity entity, @Nonnull GunItem gun, @Nonnull RandomSource random, @Nonnull Vec3 from, @Nonnull Vec3 to);

	public abstract void applyEntityDamage(@Nonnull Level level, @Nonnull LivingEntity entity, List<EntityEntry> hits);

	public abstract void applyBlockDamage(@Nonnull Level level, @Nonnull LivingEntity entity, List<BlockHit> hits);

	public abstract Vec3 getShotDirection(@Nonnull LivingEntity entity, float spread, float partialTick);

	/**
	 * The traversal callback ignores the position it is given. It re-raycasts from start plus
	 * traveled, so a null return keeps walking and a non-null result ends the trace.
	 */
	public void traceShot(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull ClipContext ctx, @Nonnull Vec3 dir) {
		AtomicDouble traveled = new AtomicDouble(0.0);
		Vec3 end = ctx.getTo();
		Vec3 start = ctx.getFrom();
		double totalDist = end.distanceTo(start);

		BlockGetter.traverseBlocks(start, end, ctx, (raycastCtx, pos) -> {
			return this.traceSegment(level, entity, dir, start, end, traveled, totalDist);
		}, (raycastCtx) -> {
			Vec3 delta = raycastCtx.getFrom().subtract(raycastCtx.getTo());
			Vec3 origin = raycastCtx.getTo();
			// The int casts truncate toward zero, so a miss at x = -0.5 lands in block column 0,
			// not -1.
			BlockPos defaultPos = new BlockPos((int) origin.x, (int) origin.y, (int) origin.z);
			return BlockHitResult.miss(raycastCtx.getTo(),
					Direction.getNearest(delta.x, delta.y, delta.z), defaultPos);
		});
	}

	@Nullable
	private BlockHitResult traceSegment(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 dir,
			@Nonnull Vec3 start, @Nonnull Vec3 end, @Nonnull AtomicDouble traveled, double totalDist) {
		Vec3 normDir = end.subtract(start).normalize();
		// Example: traveled 4 puts the segment start 4 blocks along the shot line from start.
		Vec3 segStart = start.add(normDir.scale(traveled.get()));

		ClipContext localCtx = new ClipContext(segStart, end, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.WATER, (Entity) null);
		BlockHitResult result = RaycastUtil.raycastBlocks(level, localCtx);
		BlockPos pos = result.getBlockPos();
		BlockState state = level.getBlockState(pos);
		Vec3 hitPos = result.getLocation();
		Direction hitFace = result.getDirection();
		this.endPoint = hitPos;

		// Trail colour runs from green to red as budget is spent. Example: power 25 of range 100
		// gives ratio 0.25.
		float spentRatio = Mth.clamp(this.penetratedPower / this.range, 0.0f, 1.0f);
		int tracerColor = VectorUtil.blendColors(0xFF00, 0xFF0000, spentRatio);
		this.addTrailLine(new TimedBeam(segStart, hitPos, 500, true, tracerColor));

		// Penetration needs distance left, budget left and fewer than MAX_PENETRATIONS recorded
		// block hits. An air or IMPENETRABLE block also falls through to the final-hit path.
		if (traveled.get() < totalDist && this.penetratedPower < this.range &&
				this.blockHits.size() < MAX_PENETRATIONS) {
			BlockPenetration penetration = BlockPenetration.fromState(state);
			if (!state.isAir() && penetration != BlockPenetration.IMPENETRABLE) {
				this.handleBlockPenetration(level, entity, dir, traveled, totalDist,
						penetration, hitPos, hitFace, normDir, pos, segStart, state, result);
				return null;
			}
		}

		// White vertical markers show where this segment started and ended.
		this.addTrailLine(new TimedBeam(segStart.subtract(0.0, 0.5, 0.0), segStart.add(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));
		this.addTrailLine(new TimedBeam(hitPos.subtract(0.0, 0.5, 0.0), hitPos.add(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));

		this.checkEntityHits(dir, segStart, hitPos, totalDist, entity);
		this.recordBlockHit(level, state, pos, hitFace, result);

		// A non-null result stops traverseBlocks, so this is the last segment of the shot.
		return result;
	}

	private void handleBlockPenetration(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 dir,
			@Nonnull AtomicDouble traveled, double totalDist, @Nonnull BlockPenetration penetration,
			@Nonnull Vec3 hitPos, @Nonnull Direction hitFace, @Nonnull Vec3 normDir,
			@Nonnull BlockPos pos, @Nonnull Vec3 segStart, @Nonnull BlockState state, @Nonnull BlockHitResult result) {
		// The cost is charged before anything else, so entity entries from this segment already
		// see the higher penetratedPower.
		this.penetratedPower += penetration.getPenetrationCost();

		// Point where the shot leaves the penetrated block
		Vec3 exitPos = switch (hitFace) {
			// Each case steps along normDir by the hit point's distance to the opposite face on
			// the hit axis. Example: a NORTH-face hit at z = pos.z steps 1 unit.
			case NORTH -> hitPos.add(normDir.scale((double) (pos.getZ() + 1) - hitPos.z));
			case EAST -> hitPos.add(normDir.scale(hitPos.x - (double) pos.getX()));
			case SOUTH -> hitPos.add(normDir.scale(hitPos.z - (double) pos.getZ()));
			case WEST -> hitPos.add(normDir.scale((double) (pos.getX() + 1) - hitPos.x));
			case DOWN -> hitPos.add(normDir.scale((double) (pos.getY() + 1) - hitPos.y));
			// Covers UP, measuring down to the block's bottom.
			default -> hitPos.add(normDir.scale(hitPos.y - (double) pos.getY()));
		};

		this.addTrailLine(new TimedBeam(segStart.subtract(0.0, 0.5, 0.0), segStart.add(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));
		this.addTrailLine(new TimedBeam(exitPos.subtract(0.0, 0.5, 0.0), exitPos.add(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));

		// Entities are only checked between the segment start and the entry point, not inside the
		// block.
		this.checkEntityHits(dir, segStart, hitPos, totalDist, entity);

		double traveledDist = segStart.distanceTo(hitPos);
		double thickness = hitPos.distanceTo(exitPos);
		// The next segment starts at the exit point. E.g. traveled 0, hit 3 away, thickness 1:
		// next segment starts 4 along the line.
		traveled.getAndAdd(thickness + traveledDist);

		this.recordBlockHit(level, state, pos, hitFace, result);
	}

	private void recordBlockHit(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockPos pos,
			@Nonnull Direction hitFace, @Nonnull BlockHitResult result) {
		// Air blocks reached by a miss are never recorded.
		if (state.isAir()) return;

		BlockPos adjPos = pos.relative(hitFace, 1);
		BlockState adjState = level.getBlockState(adjPos);
		// Only faces that open onto air or liquid are recorded; a face pressed against another
		// solid block is skipped.
		if (!adjState.isAir() && !adjState.liquid()) return;

		if (!this.visitedPositions.contains(pos)) {
			this.visitedPositions.add(pos);
			this.blockHits.add(new BlockHit(pos, hitFace, result.getLocation()));
		}
	}

	public void checkEntityHits(@Nonnull Vec3 dir, @Nonnull Vec3 start, @Nonnull Vec3 end, double totalDist, @Nonnull LivingEntity entity) {
		// The search box is the shooter's box stretched along the full shot length, so every
		// segment uses the same box.
		AABB queryBounds = entity.getBoundingBox().expandTowards(dir.scale(totalDist));

		double maxDistanceSq = start.distanceToSqr(start);
		// Blue line marks the exact segment tested for entities.
		this.addTrailLine(new TimedBeam(start.add(0.0, (double) 0.1F, 0.0),
				end.add(0.0, (double) 0.1F, 0.0), 500, true, 0x2222FF));

		// Head hitboxes are handled in a first pass, everything else in a second;
		// hits are recorded as a side effect, so the filters never accept an entity
		try {
			ProjectileUtil.getEntityHitResult(entity, start, end, queryBounds,
					(candidate) -> {
						if (candidate instanceof HeadEntityCache cache) {
							this.testEntityHit(start, end, entity, cache);
						}
						return false;
					}, maxDistanceSq);

			ProjectileUtil.getEntityHitResult(entity, start, end, queryBounds,
					(candidate) -> {
						if (!(candidate instanceof HeadEntityCache)) {
							this.testEntityHit(start, end, entity, candidate);
						}
						return false;
					}, maxDistanceSq);
		} catch (ConcurrentModificationException e) {
			// Hits recorded before the exception stay in the lists; the rest of that segment's
			// candidates are skipped.
			ModLogger.logError("Concurrent modification exception while processing potential entity hits", e);
		}
	}

	private void testEntityHit(@Nonnull Vec3 start, @Nonnull Vec3 end, @Nonnull LivingEntity entity, @Nonnull Entity hitTarget) {
		// Only targets whose box the start-to-end segment actually crosses go on.
		Optional<Vec3> hitPos = hitTarget.getBoundingBox().clip(start, end);
		if (hitPos.isEmpty()) return;

		// The stored direction is the shooter's facing axis, not the shot direction.
		Vec3 dir = Vec3.atLowerCornerOf(entity.getDirection().getNormal());
		boolean isHeadshot = false;
		if (hitTarget instanceof HeadEntityCache cache) {
			hitTarget = cache.getTarget();
			isHeadshot = true;
		}

		int targetId = hitTarget.getId();
		EntityEntry entry = new EntityEntry(targetId, this.penetratedPower, isHeadshot,
				!this.entityHits.isEmpty(), dir, hitTarget.getEyePosition(1.0f));
		if (hitTarget instanceof ExplodingProjectile projectile) {
			// Projectiles go to the subclass and cost no penetration budget.
			this.recordEntityHit(entry, projectile);
			return;
		}

		if (hitTarget instanceof VehicleEntity) {
			this.penetratedPower += 100.0f;
		}

		// The shooter and targets MatchUtil rejects are not recorded. Example: range 50 and three
		// living targets already use 30 of the budget.
		if (hitTarget instanceof LivingEntity living && hitTarget != entity) {
			if (!MatchUtil.canDamage(entity, living)) return;

			if (!this.hitEntityIds.contains(targetId)) {
				this.penetratedPower += 10.0f;
				this.hitEntityIds.add(targetId);
				this.entityHits.add(entry);
			}
		}
	}

	/**
	 * Called at once for each projectile the shot crosses, outside the entity hit list.
	 */
	public abstract void recordEntityHit(@Nonnull EntityEntry entry, @Nonnull ExplodingProjectile projectile);

	/**
	 * Receives every debug and trail segment drawn during tracing.
	 */
	public abstract void addTrailLine(@Nonnull TimedBeam beam);
}
