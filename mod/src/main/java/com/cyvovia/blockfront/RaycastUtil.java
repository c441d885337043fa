/*
 * Casts a ray from an entity's eyes and returns the first block or fluid hit. Blocks that are
 * ExcludedBlock instances with blocksRaycast false are passed through. raycastFromEntity builds
 * the segment, and raycastBlocks walks it block by block, keeping at each block the nearer of the
 * shape hit and the fluid hit.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RaycastUtil {

    /**
     * The ray starts at getEyePosition(partialTicks) and runs distance blocks along the look vector. For
     * example, look (0, 0, 1) with distance 5 ends 5 blocks further along z.
     */
    public static HitResult raycastFromEntity(Entity entity, double distance, float partialTicks) {
        Vec3 lookVec = entity.getLookAngle();
        Vec3 startVec = entity.getEyePosition(partialTicks);
        Vec3 endVec =
                startVec.add(lookVec.x * distance, lookVec.y * distance, lookVec.z * distance);

        // OUTLINE block shapes together with Fluid.ANY mean that fluid surfaces are tested as well
        // as block outlines.
        return raycastBlocks(entity.level(), new ClipContext(startVec, endVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, entity));
    }

    public static BlockHitResult raycastBlocks(@Nonnull final Level world, @Nonnull final ClipContext ray) {

        // traverseBlocks visits blocks from start to end and stops at the first non-null result of
        // the first lambda; returning null means keep going.
        return BlockGetter.traverseBlocks(ray.getFrom(), ray.getTo(), ray, (clipContext, pos) -> {
            final BlockState blockstate = world.getBlockState(pos);
 
            // Blocks that are excluded from raycasts are passed through.
            if (blockstate.getBlock() instanceof ExcludedBlock block)
                if (!block.blocksRaycast)
                    return null;

            final FluidState fluidState = world.getFluidState(pos);

            final Vec3 start = clipContext.getFrom();
            final Vec3 end = clipContext.getTo();

            final VoxelShape voxelShape = clipContext.getBlockShape(blockstate, world, pos);
            final BlockHitResult hitResult = world.clipWithInteractionOverride(start, end, pos, voxelShape, blockstate);

            final VoxelShape fluidShape = clipContext.getFluidShape(fluidState, world, pos);
            final BlockHitResult fluidResult = fluidShape.clip(start, end, pos);

            // Squared distances are enough for the comparison; a missing hit counts as
            // Double.MAX_VALUE so the other result wins.
            final double cachedDistance = hitResult == null ? Double.MAX_VALUE : clipContext.getFrom().distanceToSqr(hitResult.getLocation());
            final double fluidCachedDistance = fluidResult == null ? Double.MAX_VALUE : clipContext.getFrom().distanceToSqr(fluidResult.getLocation());

            // Ties go to the block hit; if both results are null this returns null and the walk
            // moves on to the next block.
            return cachedDistance <= fluidCachedDistance ? hitResult : fluidResult;

        }, (clipContext) -> {
            final Vec3 backward = clipContext.getFrom().subtract(clipContext.getTo());
            final Vec3 end = clipContext.getTo();
            // Casting truncates toward zero, so an end at x = -0.5 gives block x 0, not -1.
            final BlockPos blockpos = new BlockPos((int)end.x, (int)end.y, (int)end.z);
            // The face is the direction nearest to the vector pointing from the end back to the
            // start.
            return BlockHitResult.miss(clipContext.getTo(), Direction.getNearest(backward.x, backward.y, backward.z), blockpos);
        });
    }
}
