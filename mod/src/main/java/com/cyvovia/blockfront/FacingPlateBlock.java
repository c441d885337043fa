/*
 * Defines a simple block whose outline is a small plate against one side of the block, turned to
 * the state's horizontal facing.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class FacingPlateBlock extends SimpleBaseBlock {

    /**
     * Spans x 5 to 11, y 0 to 8 and z 14 to 16, so the plate is 6 pixels wide, 8 tall and 2 deep.
     */
    @NotNull
    private static final PixelBox shape = new PixelBox(5.0F, 0.0F, 14.0F, 11.0F, 8.0F, 16.0F);

    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    public FacingPlateBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // HORIZONTAL_FACING must be part of the state, or getValue throws here.
        return shape.forDirection(state.getValue(facing));
    }
}
