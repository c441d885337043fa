/*
 * ModBlock that also implements SimpleWaterloggedBlock and gives every state the same post-shaped
 * outline, wider and taller than ThinPostBlock's.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A post block that can be waterlogged.
 */
public final class WaterloggedPostBlock extends ModBlock implements SimpleWaterloggedBlock {

    /**
     * In sixteenths of a block, 7 to 9 on x and z is a centred post two sixteenths wide, and 0 to
     * 16 on y spans the full block height.
     */
    private static final VoxelShape postShape = Block.box(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);

    public WaterloggedPostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public VoxelShape getShape(@Nonnull BlockState blockstate, @Nonnull BlockGetter worldIn, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return postShape;
    }
}
