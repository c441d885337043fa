/*
 * Defines a wall-style light block whose outline is one directional box chosen by the state's
 * horizontal facing. Everything else comes from EffectBlock.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class BunkerLightBlock extends EffectBlock {

    /**
     * The box spans the full width and height, with a depth running from 14 to 16, and
     * DirectionalShapes turns it for each direction.
     */
    @NotNull
    private static final DirectionalShapes SHAPE = new DirectionalShapes(0, 0, 14, 16, 16, 16);
    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public BunkerLightBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The state must carry FACING, or getValue throws.
        return SHAPE.getShape(state.getValue(FACING));
    }
}
