/*
 * Traces a gunshot from the shooter's eye along a spread direction out to the gun's range. The ray
 * keeps passing through blocks while its accumulated penetration cost stays below the gun's
 * penetration and fewer than eight block impacts are recorded. BlockGetter.traverseBlocks drives
 * castSegment, which clips from the current distance along the ray. If the hit block can be
 * penetrated, castSegment calls penetrateBlock to advance past the block's far side; otherwise it
 * stops the walk. Each segment also collects entity hits, which add to the same cost. When the
 * walk ends, shoot passes the block impacts and entity hits to subclass hooks and fires a tracer
 * to the last hit point. All per-shot state is kept in instance fields that shoot fills and no
 * member clears.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class ShotTraceBase {
   public static final int BEAM_LIFETIME = 800;
   /**
    * Once this many block impacts are recorded, no further block is penetrated.
    */
   private static final int MAX_IMPACTS = 8;
   protected static final Vec3 SIDE_TRACER_OFFSET = new Vec3(1.0, -0.10000000149011612, 0.30000001192092896);
   protected static final Vec3 AIM_TRACER_OFFSET = new Vec3(0.0, -0.25, 0.0);
   /** The side offset the server side starts tracers from: shooters there are never aiming. */
   protected static final Vec3 BASE_OFFSET = SIDE_TRACER_OFFSET;
   @Nonnull
   private final List<BlockHit> impacts = new ObjectArrayList<>();
   @Nonnull
   private final List<Integer> hitEntityIds = new IntArrayList();
   @Nonnull
   private final List<EntityHit> entityHits = new ObjectArrayList<>();
   /**
    * The penetration budget, taken from the gun when shoot starts.
    */
   private float maxPenetration;
   /**
    * Rises by each block's penetration cost, by 10 per new living entity and by 100 per vehicle
    * registration.
    */
   private float accumulatedCost = 0.0F;
   @Nullable
   private Vec3 lastHitPoint = null;
   /**
    * Distance along the original ray from its start to where the next segment begins; it only
    * grows, in penetrateBlock.
    */
   private double distanceTraveled = 0.0;

   public ShotTraceBase() {
   }

   public void shoot(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull GunItem gun) {
      this.maxPenetration = gun.getPenetration();
      Vec3 spread = this.getAimSpread(entity, gun.getSpreadFactor());
      Vec3 eyePosition = entity.getEyePosition();
      Vec3 endPoint = eyePosition.add(spread.scale(gun.getRange()));
      this.traceRay(
         level, entity, new ClipContext(eyePosition, endPoint, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, entity), spread
      );
      // Block impacts are reported before entity hits, and the tracer fires last.
      this.onBlocksHit(level, entity, this.impacts);
      this.onEntitiesHit(level, entity, this.entityHits);
      // lastHitPoint is set only inside castSegment, so no tracer is fired if the traversal never
      // visited a block.
      if (this.lastHitPoint != null) {
         Vec3 tracerOffset = this.getTracerOffset(entity);
         Vec3 tracerOrigin = entity.getEyePosition().add(tracerOffset);
         this.onTracerFired(entity, gun, level.random, tracerOrigin, this.lastHitPoint);
      }
   }

   @Nonnull
   protected abstract Vec3 getTracerOffset(@Nonnull LivingEntity entity);

   protected abstract void onTracerFired(LivingEntity entity, @Nonnull GunItem gun, @Nonnull RandomSource random, @Nonnull Vec3 origin, @Nonnull Vec3 target);

   protected abstract void onEntitiesHit(@Nonnull Level level, @Nonnull LivingEntity entity, List<EntityHit> hits);

   protected abstract void onBlocksHit(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull List<BlockHit> impacts);

   protected abstract Vec3 getAimSpread(@Nonnull LivingEntity entity, float spread);

   private void traceRay(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull ClipContext context, @Nonnull Vec3 aimDirection) {
      Vec3 end = context.getTo();
      Vec3 start = context.getFrom();
      double distance = end.distanceTo(start);
      // traverseBlocks calls the visitor for each block along the ray and stops at the first
      // non-null result. The visitor ignores the given block position and always clips from the
      // shooter's current progress along the ray.
      BlockGetter.traverseBlocks(
         start,
         end,
         context,
         (clipContext, blockPos) -> this.castSegment(level, entity, aimDirection, start, end, distance),
         clipContext -> {
            Vec3 offset = clipContext.getFrom().subtract(clipContext.getTo());
            Vec3 target = clipContext.getTo();
            // The fallback position is built by truncating each coordinate with an int cast. For
            // example, (3.7, 64.2, −2.5) becomes (3, 64, −2).
            BlockPos blockPos = new BlockPos((int)target.x, (int)target.y, (int)target.z);
            // The miss faces the direction nearest to the vector from the end back to the start.
            return BlockHitResult.miss(clipContext.getTo(), Direction.getNearest(offset.x, offset.y, offset.z), blockPos);
         }
      );
   }

   @Nullable
   private BlockHitResult castSegment(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 aimDirection, @Nonnull Vec3 start, @Nonnull Vec3 end, double distance) {
      Vec3 segmentDir = end.subtract(start).normalize();
      // Resumes at the point reached so far, which after a penetration is that block's exit point.
      Vec3 startPoint = start.add(segmentDir.scale(this.distanceTraveled));
      BlockHitResult result = RayCaster.clip(level, new ClipContext(startPoint, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, CollisionContext.empty()));
      BlockPos blockPos = result.getBlockPos();
      BlockState blockState = level.getBlockState(blockPos);
      Vec3 hitLocation = result.getLocation();
      Direction direction = result.getDirection();
      this.lastHitPoint = hitLocation;
      // The colour is interpolated by the fraction of the penetration budget used, clamped to 0 to
      // 1. For example, a cost of 5 against a budget of 20 gives 0.25.
      int color = PositionHelper.lerpArgb(65280, 16711680, Mth.clamp(this.accumulatedCost / this.maxPenetration, 0.0F, 1.0F));
      this.addBeam(new LineMarker(startPoint, hitLocation, BEAM_LIFETIME, true, color));
      this.checkEntityHits(aimDirection, startPoint, hitLocation, distance, entity);
      // Penetration needs all three conditions: range left, budget left and room for more impacts.
      // If any fails, this hit ends the trace.
      if (this.distanceTraveled < distance
         && this.accumulatedCost < this.maxPenetration
         && this.impacts.size() < MAX_IMPACTS) {
         BlockPenetration penetration = BlockPenetration.fromBlockState(blockState);
         if (!blockState.isAir() && penetration != BlockPenetration.NONE) {
            this.penetrateBlock(level, entity, aimDirection, distance, penetration, hitLocation, direction, segmentDir, blockPos, startPoint, blockState, result);
            // Returning null keeps traverseBlocks walking, so a later visit clips again from
            // beyond the exit point.
            return null;
         }
      }

      // Vertical markers one block tall mark the start and end of the final segment.
      this.addBeam(new LineMarker(startPoint.subtract(0.0, 0.5, 0.0), startPoint.add(0.0, 0.5, 0.0), BEAM_LIFETIME, true, 16777215));
      this.addBeam(new LineMarker(hitLocation.subtract(0.0, 0.5, 0.0), hitLocation.add(0.0, 0.5, 0.0), BEAM_LIFETIME, true, 16777215));
      this.recordBlockImpact(level, blockState, blockPos, direction, result);
      // A non-null result stops the traversal. This also happens on a clean miss, since the clip
      // then reports air.
      return result;
   }

   private void penetrateBlock(@Nonnull Level level, @Nonnull LivingEntity entity, @Nonnull Vec3 aimDirection, double distance, @Nonnull BlockPenetration penetration, @Nonnull Vec3 hitLocation, @Nonnull Direction direction, @Nonnull Vec3 segmentDir, @Nonnull BlockPos blockPos, @Nonnull Vec3 startPoint, @Nonnull BlockState state, @Nonnull BlockHitResult result) {
      // The cost is charged before any entities inside the block are checked, so their EntityHit
      // records already include it.
      this.accumulatedCost += penetration.getPenetrationCost();
      Vec3 exitPoint = this.computeExitPoint(level, hitLocation, segmentDir, state, blockPos);
      this.checkEntityHits(aimDirection, hitLocation, exitPoint, distance, entity);
      this.addBeam(new LineMarker(startPoint.subtract(0.0, 0.5, 0.0), startPoint.add(0.0, 0.5, 0.0), BEAM_LIFETIME, true, 16777215));
      this.addBeam(new LineMarker(exitPoint.subtract(0.0, 0.5, 0.0), exitPoint.add(0.0, 0.5, 0.0), BEAM_LIFETIME, true, 16777215));
      double distanceToHit = startPoint.distanceTo(hitLocation);
      double distanceToExit = hitLocation.distanceTo(exitPoint);
      // For example, a segment starting at 0 that hits at 3.2 and leaves a one-block-thick block
      // at 4.2 moves distanceTraveled to 4.2.
      this.distanceTraveled += distanceToHit + distanceToExit;
      this.recordBlockImpact(level, state, blockPos, direction, result);
   }

   @Nonnull
   private Vec3 computeExitPoint(@Nonnull Level level, @Nonnull Vec3 origin, @Nonnull Vec3 direction, @Nonnull BlockState state, @Nonnull BlockPos pos) {
      VoxelShape collisionShape = state.getCollisionShape(level, pos);
      if (collisionShape.isEmpty()) {
         // A block without a collision shape gives no exit, so the ray resumes from the entry
         // point itself.
         return origin;
      }
      Vec3 unit = direction.normalize();
      AABB bounds = collisionShape.bounds();
      // The diagonal of the shape's bounds, plus a small margin, is long enough to reach past the
      // far side from any entry point. For a full cube it is about 1.733.
      double reach = Math.sqrt(bounds.getXsize() * bounds.getXsize() + bounds.getYsize() * bounds.getYsize() + bounds.getZsize() * bounds.getZsize()) + 0.001;
      Vec3 far = origin.add(unit.scale(reach));
      // Casts backwards from beyond the block toward the entry point, so the nearest intersection
      // found is the exit face. The extra 0.001 carries the cast just past the origin. Finding
      // nothing falls back to the entry point.
      return this.findNearestIntersection(far, unit.scale(-(reach + 0.001)), collisionShape, pos).orElse(origin);
   }

   @Nonnull
   private Optional<Vec3> findNearestIntersection(@Nonnull Vec3 start, @Nonnull Vec3 direction, @Nonnull VoxelShape shape, @Nonnull BlockPos pos) {
      double nearestDistanceSq = Double.POSITIVE_INFINITY;
      Vec3 nearest = null;

      for (AABB aabb : shape.toAabbs()) {
         // The shape's boxes are in block-local coordinates, so each one is moved to the block
         // position before clipping.
         Optional<Vec3> optional = aabb.move(pos).clip(start, start.add(direction));
         if (optional.isPresent()) {
            Vec3 hit = optional.get();
            double distanceToSqr = start.distanceToSqr(hit);
            if (distanceToSqr < nearestDistanceSq) {
               nearestDistanceSq = distanceToSqr;
               nearest = hit;
            }
         }
      }

      return Optional.ofNullable(nearest);
   }

   private void recordBlockImpact(
      @Nonnull
              Level level, @Nonnull BlockState state, @Nonnull BlockPos pos, @Nonnull Direction direction, @Nonnull BlockHitResult result
   ) {
      if (!state.isAir()) {
         // The neighbour on the hit face decides visibility. A face pressed against another solid
         // block records nothing.
         BlockState neighborState = level.getBlockState(pos.relative(direction, 1));
         if (neighborState.isAir() || neighborState.liquid()) {
            this.impacts.add(new BlockHit(pos, direction, result.getLocation()));
         }
      }
   }

   private void checkEntityHits(@Nonnull Vec3 aimDirection, @Nonnull Vec3 start, @Nonnull Vec3 end, double distance, @Nonnull LivingEntity entity) {
      // The search box covers the shooter's box stretched along the full ray length, not just this
      // segment, so every segment checks the same broad area.
      AABB searchBox = entity.getBoundingBox().expandTowards(aimDirection.scale(distance));
      double distanceToSqr = start.distanceToSqr(start);
      this.addBeam(new LineMarker(start.add(0.0, 0.10000000149011612, 0.0), end.add(0.0, 0.10000000149011612, 0.0), BEAM_LIFETIME, true, 2237183));

      // The filters record hits as a side effect and always reject, so hitboxes are handled before other entities.
      try {
         // This first pass registers hitbox entities, so head and body hits are recorded before
         // the second pass handles the owner directly.
         ProjectileUtil.getEntityHitResult(
                 entity,
                 start,
                 end,
                 searchBox,
                 candidate -> {
                    if (candidate instanceof EffectHandler effectHandler) {
                  this.registerEntityHit(start, end, entity, effectHandler);
               }

               return false;
                 },
                 distanceToSqr
         );

         ProjectileUtil.getEntityHitResult(
                 entity, start, end, searchBox, candidate -> {
               if (!(candidate instanceof EffectHandler)) {
                  this.registerEntityHit(start, end, entity, candidate);
               }

               return false;
                 },
                 distanceToSqr
         );
      } catch (ConcurrentModificationException e) {
         // A modification during the entity query is logged, and the remaining checks for this
         // segment are skipped.
         ModLogger.log("Concurrent modification exception while processing potential entity hits");
      }
   }

   private void registerEntityHit(
      @Nonnull
              Vec3 start,
      @Nonnull
              Vec3 end,
      @Nonnull
              LivingEntity shooter,
      @Nonnull
              Entity target
   ) {
      AABB boundingBox = target.getBoundingBox();
      Optional<Vec3> clipResult = boundingBox.clip(start, end);
      // A target counts if the segment clips its box or starts or ends inside it. The last two
      // cases cover segments wholly within the box.
      boolean neitherHitsTarget = clipResult.isEmpty() && !boundingBox.contains(start) && !boundingBox.contains(end);
      if (!neitherHitsTarget) {
         Direction shooterFacing = shooter.getDirection();
         boolean headShot = false;
         boolean bodyShot = false;
         boolean scoped = false;
         // Head and body hitboxes redirect the hit to their owner and set the matching flag.
         if (target instanceof EffectHandler effectHandler) {
            if (effectHandler.getHitbox() instanceof HeadHitbox) {
               target = effectHandler.getOwner();
               headShot = true;
            }

            if (effectHandler.getHitbox() instanceof BodyHitbox) {
               target = effectHandler.getOwner();
               bodyShot = true;
            }
         }

         ItemStack mainHandItem = shooter.getMainHandItem();
         // A player holding a scoped gun while not aiming is flagged as scoped.
         if (mainHandItem.getItem() instanceof GunItem && shooter instanceof Player && GunItem.isScopeEquipped(mainHandItem) && !GunItem.aiming) {
            scoped = true;
         }

         int id = target.getId();
         // If neither endpoint's segment crosses the box edge, there is no clip point, so the
         // target's eye position is used instead.
         Vec3 hitPoint = clipResult.isPresent() ? clipResult.get() : target.getEyePosition();
         EntityHit entityHit = new EntityHit(
            id,
            this.accumulatedCost,
            headShot,
            !this.entityHits.isEmpty(),
            scoped,
            bodyShot,
            shooterFacing,
            hitPoint
         );
         // Hitbox targets go to the subclass hook right away; they are not deduplicated and add no
         // cost.
         if (target instanceof HitboxEntity hitbox) {
            this.onPlayerHit(entityHit, hitbox);
         } else {
            if (target instanceof Vehicle) {
               // This cost is added before the living checks and on every registration, so a
               // vehicle crossed by several segments is charged each time.
               this.accumulatedCost += 100.0F;
            }

            if (target instanceof LivingEntity livingTarget) {
               // The shooter and targets that InteractionRules forbids are skipped without cost.
               if (target == shooter) {
                  return;
               }

               if (!InteractionRules.canDamage(shooter, livingTarget)) {
                  return;
               }

               // Only the first hit on each id is charged 10 and recorded; later segments crossing
               // the same entity are ignored.
               if (!this.hitEntityIds.contains(id)) {
                  this.accumulatedCost += 10.0F;
                  this.hitEntityIds.add(id);
                  this.entityHits.add(entityHit);
                  return;
               }
            }
         }
      }
   }

   protected abstract void onPlayerHit(@Nonnull EntityHit hit, @Nonnull HitboxEntity hitbox);

   protected abstract void addBeam(@Nonnull LineMarker beam);
}
