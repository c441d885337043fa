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
        // DOUBLE returns Shapes.m_83144_(). TOP and BOTTOM both return f_56355_, so the box never
        // follows which half the slab occupies.
        if (state.getValue(SlabBlock.f_56353_) == SlabType.DOUBLE) {
            return Shapes.m_83144_();
        } else {
            return f_56355_;
        }

    }
}
