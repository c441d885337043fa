/*
 * Defines a waterloggable block with a small facing outline: a narrow plate against one side,
 * turned to the state's horizontal facing.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class SmallFacingBlock extends ModBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Spans x 6 to 10, y 8 to 18 and z 15 to 16, a 4 by 10 by 1 pixel plate. It reaches 2 pixels
     * above the block's top face.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(6.0F, 8.0F, 15.0F, 10.0F, 18.0F, 16.0F);

    public SmallFacingBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // getValue throws unless the state definition includes HORIZONTAL_FACING.
        return shape.forDirection(state.getValue(facing));
    }
}
