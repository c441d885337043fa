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
 * Traces one shot through blocks and entities, collecting hits in the fields below for subclasses
 * to apply. Penetration stops once penetratedPower reaches range or MAX_PENETRATIONS block hits
 * exist.
 */
public abstract class WeaponTracer {

	private static final int MAX_PENETRATIONS = 8;
	@Nonnull
	private final List<BlockHit> blockHits = new ObjectArrayList<>();
	private final List<Integer> hitEntityIds = new IntArrayList();
	@Nonnull
	private final List<EntityEntry> entityHits = new ObjectArrayList<>();
	private final Set<BlockPos> visitedPositions = new HashSet<>();
	private float range;
	/**
	 * Penetration budget spent so far: block costs, 10 per living target, 100 per seat.
	 */
	private float penetratedPower = 0.0f;
	/**
	 * Overwritten by every segment, so it ends as the last hit point; stays null if no segment
	 * ran.
	 */
	private Vec3 endPoint = null;

	public void fire(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull GunItem gun) {
		this.range = gun.stats.getRange();

		Vec3 dir = this.getShotDirection(entity, gun.aimProfile.getSpread(), 1.0f);

		Vec3 start = entity.m_20299_(1.0f);
		Vec3 end = start.m_82549_(dir.m_82490_(gun.maxDistance));

		ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, entity);

		// Tracing must come first: both apply calls read the lists it fills.
		this.traceShot(level, entity, ctx, dir);
		this.applyBlockDamage(level, entity, this.blockHits);
		this.applyEntityDamage(level, entity, this.entityHits);

		if (this.endPoint != null) {
			Vec3 offset = this.getMuzzleOffset(entity);
			Vec3 barrel = entity.m_146892_().m_82549_(offset);
			this.spawnTracer(entity, gun, level.f_46441_, barrel, this.endPoint);
		}
	}

	@Nonnull
	public abstract Vec3 getMuzzleOffset(@Nonnull LivingEntity entity);

	public abstract void spawnTracer(LivingEntity entity, @Nonnull GunItem gun, @Nonnull RandomSource random, @Nonnull Vec3 from, @Nonnull Vec3 to);

	public abstract void applyEntityDamage(@Nonnull Level level, @Nonnull LivingEntity entity, List<EntityEntry> hits);

	public abstract void applyBlockDamage(@Nonnull Level level, @Nonnull LivingEntity entity, List<BlockHit> hits);

	public abstract Vec3 getShotDirection(@Nonnull LivingEntity entity, float spread, float partialTick);

	public void traceShot(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull ClipContext ctx, @Nonnull Vec3 dir) {
		AtomicDouble traveled = new AtomicDouble(0.0);
		Vec3 end = ctx.m_45693_();
		Vec3 start = ctx.m_45702_();
		double totalDist = end.m_82554_(start);

		BlockGetter.m_151361_(start, end, ctx, (raycastCtx, pos) -> {
			// Null after a penetration keeps the walk going; a result ends the shot there.
			return this.traceSegment(level, entity, dir, start, end, traveled, totalDist);
		}, (raycastCtx) -> {
			Vec3 delta = raycastCtx.m_45702_().m_82546_(raycastCtx.m_45693_());
			Vec3 origin = raycastCtx.m_45693_();
			BlockPos defaultPos = new BlockPos((int) origin.f_82479_, (int) origin.f_82480_, (int) origin.f_82481_);
			return BlockHitResult.m_82426_(raycastCtx.m_45693_(),
					Direction.m_122366_(delta.f_82479_, delta.f_82480_, delta.f_82481_), defaultPos);
		});
	}

	@Nullable
	private BlockHitResult traceSegment(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 dir,
			@Nonnull Vec3 start, @Nonnull Vec3 end, @Nonnull AtomicDouble traveled, double totalDist) {
		Vec3 normDir = end.m_82546_(start).m_82541_();
		Vec3 segStart = start.m_82549_(normDir.m_82490_(traveled.get()));

		ClipContext localCtx = new ClipContext(segStart, end, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.WATER, (Entity) null);
		BlockHitResult result = RaycastUtil.raycastBlocks(level, localCtx);
		BlockPos pos = result.m_82425_();
		BlockState state = level.m_8055_(pos);
		Vec3 hitPos = result.m_82450_();
		Direction hitFace = result.m_82434_();
		this.endPoint = hitPos;

		// Colour moves from 0xFF00 toward 0xFF0000 as budget is spent; range 40 with 20 spent
		// gives ratio 0.5.
		float healthRatio = Mth.m_14036_(this.penetratedPower / this.range, 0.0f, 1.0f);
		int tracerColor = VectorUtil.blendColors(0xFF00, 0xFF0000, healthRatio);
		this.addTrailLine(new TimedBeam(segStart, hitPos, 500, true, tracerColor));

		// Penetrate only while line is left, budget remains and fewer than MAX_PENETRATIONS blocks
		// are recorded; otherwise this hit ends the shot.
		if (traveled.get() < totalDist && this.penetratedPower < this.range &&
				this.blockHits.size() < MAX_PENETRATIONS) {
			BlockPenetration penetration = BlockPenetration.fromState(state);
			if (!state.m_60795_() && penetration != BlockPenetration.IMPENETRABLE) {
				this.handleBlockPenetration(level, entity, dir, traveled, totalDist,
						penetration, hitPos, hitFace, normDir, pos, segStart, state, result);
				return null;
			}
		}

		this.addTrailLine(new TimedBeam(segStart.m_82492_(0.0, 0.5, 0.0), segStart.m_82520_(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));
		this.addTrailLine(new TimedBeam(hitPos.m_82492_(0.0, 0.5, 0.0), hitPos.m_82520_(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));

		this.checkEntityHits(dir, segStart, hitPos, totalDist, entity);
		this.recordBlockHit(level, state, pos, hitFace, result);

		return result;
	}

	private void handleBlockPenetration(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 dir,
			@Nonnull AtomicDouble traveled, double totalDist, @Nonnull BlockPenetration penetration,
			@Nonnull Vec3 hitPos, @Nonnull Direction hitFace, @Nonnull Vec3 normDir,
			@Nonnull BlockPos pos, @Nonnull Vec3 segStart, @Nonnull BlockState state, @Nonnull BlockHitResult result) {
		// Charged before checkEntityHits below, so entities hit in this segment carry this block's
		// cost in their entry.
		this.penetratedPower += penetration.getPenetrationCost();

		// Point where the shot leaves the penetrated block
		Vec3 exitPos = switch (hitFace) {
			case NORTH -> hitPos.m_82549_(normDir.m_82490_(hitPos.f_82481_ - (double) pos.m_123343_()));
			case EAST -> hitPos.m_82549_(normDir.m_82490_((double) (pos.m_123341_() + 1) - hitPos.f_82479_));
			case SOUTH -> hitPos.m_82549_(normDir.m_82490_((double) (pos.m_123343_() + 1) - hitPos.f_82481_));
			case WEST -> hitPos.m_82549_(normDir.m_82490_(hitPos.f_82479_ - (double) pos.m_123341_()));
			case DOWN -> hitPos.m_82549_(normDir.m_82490_(hitPos.f_82480_ - (double) pos.m_123342_()));
			default -> hitPos.m_82549_(normDir.m_82490_((double) (pos.m_123342_() + 1) - hitPos.f_82480_));
		};

		this.addTrailLine(new TimedBeam(segStart.m_82492_(0.0, 0.5, 0.0), segStart.m_82520_(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));
		this.addTrailLine(new TimedBeam(exitPos.m_82492_(0.0, 0.5, 0.0), exitPos.m_82520_(0.0, 0.5, 0.0), 500, true, 0xFFFFFF));

		this.checkEntityHits(dir, segStart, hitPos, totalDist, entity);

		double traveledDist = segStart.m_82554_(hitPos);
		double thickness = hitPos.m_82554_(exitPos);
		// The extra 1.0 starts the next segment beyond the exit point. E.g. traveled 0, hit 3
		// away, thickness 0.5: next segment starts 4.5 along the line.
		traveled.getAndAdd(1.0 + thickness + traveledDist);

		this.recordBlockHit(level, state, pos, hitFace, result);
	}

	private void recordBlockHit(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockPos pos,
			@Nonnull Direction hitFace, @Nonnull BlockHitResult result) {
		if (state.m_60795_()) return;

		// Only record when the neighbour across the struck face satisfies one of the two state
		// checks.
		BlockPos adjPos = pos.m_5484_(hitFace, 1);
		BlockState adjState = level.m_8055_(adjPos);
		if (!adjState.m_60795_() && !adjState.m_278721_()) return;

		if (!this.visitedPositions.contains(pos)) {
			this.visitedPositions.add(pos);
			this.blockHits.add(new BlockHit(pos, hitFace, result.m_82450_()));
		}
	}

	public void checkEntityHits(@Nonnull Vec3 dir, @Nonnull Vec3 start, @Nonnull Vec3 end, double totalDist, @Nonnull LivingEntity entity) {
		// Candidates come from the shooter's box stretched along the full shot length, not just
		// this segment.
		AABB queryBounds = entity.m_20191_().m_82369_(dir.m_82490_(totalDist));

		double eyeY = start.m_82557_(start);
		this.addTrailLine(new TimedBeam(start.m_82520_(0.0, (double) 0.1F, 0.0),
				end.m_82520_(0.0, (double) 0.1F, 0.0), 500, true, 0x2222FF));

		// Head hitboxes are handled in a first pass, everything else in a second;
		// hits are recorded as a side effect, so the filters never accept an entity
		try {
			// Heads go first so a headshot entry claims the target id before the body pass, which
			// hitEntityIds then skips.
			ProjectileUtil.m_37287_(entity, start, end, queryBounds,
					(candidate) -> {
						if (candidate instanceof HeadEntityCache cache) {
							this.testEntityHit(start, end, entity, cache);
						}
						return false;
					}, eyeY);

			ProjectileUtil.m_37287_(entity, start, end, queryBounds,
					(candidate) -> {
						if (!(candidate instanceof HeadEntityCache)) {
							this.testEntityHit(start, end, entity, candidate);
						}
						return false;
					}, eyeY);
		} catch (ConcurrentModificationException e) {
			// Hits not yet recorded for this segment are dropped; the shot itself carries on.
			BfResources.logError("Concurrent modification exception while processing potential entity hits", e);
		}
	}

	private void testEntityHit(@Nonnull Vec3 start, @Nonnull Vec3 end, @Nonnull LivingEntity entity, @Nonnull Entity hitTarget) {
		Optional<Vec3> hitPos = hitTarget.m_20191_().m_82371_(start, end);
		if (hitPos.isEmpty()) return;

		Direction dir = entity.m_6350_();
		boolean isHeadshot = false;
		if (hitTarget instanceof HeadEntityCache cache) {
			hitTarget = cache.getTarget();
			isHeadshot = true;
		}

		int targetId = hitTarget.m_19879_();
		// Uses the power spent before this target; the prior-hits flag is true once an earlier
		// entity was recorded.
		EntityEntry entry = new EntityEntry(targetId, this.penetratedPower, isHeadshot,
				!this.entityHits.isEmpty(), dir, hitTarget.m_20299_(1.0f));
		if (hitTarget instanceof ExplodingProjectile projectile) {
			// Projectiles are handed over each time, without dedupe or power cost.
			this.recordEntityHit(entry, projectile);
			return;
		}

		if (hitTarget instanceof SeatEntity) {
			this.penetratedPower += 100.0f;
		}

		if (hitTarget instanceof LivingEntity living && hitTarget != entity) {
			// The shooter is never recorded; a target MatchUtil refuses leaves no entry and no
			// cost.
			if (!MatchUtil.canDamage(entity, living)) return;

			if (!this.hitEntityIds.contains(targetId)) {
				this.penetratedPower += 10.0f;
				this.hitEntityIds.add(targetId);
				this.entityHits.add(entry);
			}
		}
	}

	public abstract void recordEntityHit(@Nonnull EntityEntry entry, @Nonnull ExplodingProjectile projectile);

	public abstract void addTrailLine(@Nonnull TimedBeam beam);
}
