/*
 * Waterloggable block that faces one of four horizontal directions. Its outline is a wide, thin
 * panel rotated with its facing. One static shape set is shared by every instance, and the default
 * state faces north and is dry.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public final class DirectionalBoxBlock extends ModBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    @NotNull
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * The bounds span x 1 to 15, y 1 to 15 and z 15 to 16. That makes a panel 14 by 14 by 1 in the
     * constructor's units, inset by 1 on each side and set against the high-z edge.
     */
    @NotNull
    private static final DirectionalShapes shape = new DirectionalShapes(1F, 1F, 15F, 15F, 15F, 16F);

    public DirectionalBoxBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState((this.stateDefinition.any())
                .setValue(FACING, Direction.NORTH)
                .setValue(WATERLOGGED, false)
        );
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The state's FACING value selects which rotation is returned. Collision context and
        // position play no part in the result.
        return shape.getShape(state.getValue(FACING));
    }
}
