/*
 * Waterloggable block that faces one of four horizontal directions. Its outline is a wide, thin
 * panel rotated with its facing. Each instance builds the same bounds into its own shape set, and
 * the default state faces north and is dry.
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

public final class WallMountedCrateBlock extends ModBlock implements SimpleWaterloggedBlock {

    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    @NotNull
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    @NotNull
    private final DirectionalShapes shape;

    public WallMountedCrateBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
        // The bounds span x 1 to 15, y 3 to 14 and z 15 to 16. That makes a panel 14 by 11 by 1 in
        // the constructor's units, set against the high-z edge.
        this.shape = new DirectionalShapes(1F, 3F, 15F, 15F, 14F, 16F);

        this.registerDefaultState((this.stateDefinition.any())
                .setValue(FACING, Direction.NORTH)
                .setValue(WATERLOGGED, false)
        );
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The state's FACING value selects which rotation is returned. Collision context and
        // position play no part in the result.
        return this.shape.getShape(state.getValue(FACING));
    }
}
