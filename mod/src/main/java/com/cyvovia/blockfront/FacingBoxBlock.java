/*
 * Defines a waterloggable block whose outline is a full 16 by 16 pixel panel 2 pixels deep along
 * one side, turned to the state's horizontal facing.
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

public class FacingBoxBlock extends ModBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Covers z 14 to 16, a 2 pixel slab against one face. It is built once and reused for every
     * state.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(0.0F, 0.0F, 14.0F, 16.0F, 16.0F, 16.0F);

    public FacingBoxBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The state must carry HORIZONTAL_FACING, otherwise getValue throws when the outline is
        // queried.
        return shape.forDirection(state.getValue(facing));
    }
}
