package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Slab whose getShape depends only on whether the slab is DOUBLE.
 */
public final class CollisionAwareSlabBlock extends SlabBlock {

    public CollisionAwareSlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // any non-double slab uses the bottom shape
    public @Nonnull VoxelShape getShape(BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        // DOUBLE returns Shapes.block(). TOP and BOTTOM both return BOTTOM_AABB, so the box never
        // follows which half the slab occupies.
        if (state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE) {
            return Shapes.block();
        } else {
            return BOTTOM_AABB;
        }

    }
}
