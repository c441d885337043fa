/*
 * Waterloggable block that faces one of four horizontal directions. Its outline is a small thin
 * box, rotated with its facing. One static shape set is shared by every instance, and the default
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

public final class DirectionalBarrelBlock extends ModBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    @NotNull
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * The bounds span x 6 to 10, y 4 to 12 and z 15 to 16. That makes a box 4 by 8 by 1 in the
     * constructor's units, set against the high-z edge. DirectionalShapes supplies the rotated
     * version for each facing.
     */
    @NotNull
    private static final DirectionalShapes shape = new DirectionalShapes(6F, 4F, 15F, 10F, 12F, 16F);

    public DirectionalBarrelBlock(@NotNull BlockBehaviour.Properties properties) {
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
