/*
 * A horizontally facing block that can hold water, with one outline for every state.
 * getStateForPlacement sets FACING to the reverse of the player's first horizontal looking
 * direction that passes canSurvive, and sets WATERLOGGED from the clicked position's fluid.
 * updateShape reruns canSurvive only for changes on the side behind FACING and turns the block to
 * air on failure; otherwise it keeps water ticks scheduled. isPathfindable reports false for every
 * type.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TallWaterloggedFacingBlock extends Block implements SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Block.box uses sixteenths of a block, so 24 on y makes the box one and a half blocks tall,
     * reaching into the space above.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 24.0D, 16.0D);

    public TallWaterloggedFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.getStateDefinition().any().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
    }

    public @Nonnull VoxelShape getShape(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nonnull BlockState updateShape(BlockState state, Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor accessor, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Example: looking north places it with FACING SOUTH, so only an update from the north
        // neighbour (direction NORTH) reruns canSurvive. canSurvive is inherited, so support rules
        // need an override here.
        if (direction.getOpposite() == state.getValue(FACING) && !state.canSurvive(accessor, pos)) {
            return Blocks.AIR.defaultBlockState();
        } else {
            if (state.getValue(WATERLOGGED)) {
                // While waterlogged, each surviving update schedules a water tick, so the held
                // water keeps reacting to neighbours; this is skipped when the block turns to air.
                accessor.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(accessor));
            }

            return super.updateShape(state, direction, neighborState, accessor, pos, neighborPos);
        }
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // refuse placement against a block of this type facing the clicked face
        if (!context.replacingClickedOnBlock()) {
            // Clicked face EAST means the clicked-on block sits one step WEST; if that block is
            // this type facing EAST, placement is refused. When replacingClickedOnBlock is true,
            // there is no separate neighbour to test.
            BlockState blockstate = context.getLevel().getBlockState(context.getClickedPos().offset(context.getClickedFace().getOpposite().getNormal()));
            if (blockstate.getBlock() == this && blockstate.getValue(FACING) == context.getClickedFace()) {
                return null;
            }
        }

        BlockState placementState = this.defaultBlockState();
        Level levelReader = context.getLevel();
        BlockPos blockpos = context.getClickedPos();
        // Only Fluids.WATER, the source fluid, counts below, so flowing water leaves WATERLOGGED
        // false.
        FluidState fluidState = context.getLevel().getFluidState(context.getClickedPos());

        // Vertical directions are skipped, and the horizontal ones are tried in the order the
        // player looks along them.
        for(Direction direction : context.getNearestLookingDirections()) {
            if (direction.getAxis().isHorizontal()) {
                placementState = placementState.setValue(FACING, direction.getOpposite());
                if (placementState.canSurvive(levelReader, blockpos)) {
                    return placementState.setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
                }
            }
        }

        // Reached only when no horizontal direction survives; the placement then fails.
        return null;
    }

    public @Nonnull BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    public @Nonnull BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror becomes the rotation that maps the current facing and is applied through
        // rotate, so both transforms touch only FACING.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED);
    }

    @Override
    public @Nonnull FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    protected boolean isPathfindable(@Nonnull BlockState state, @Nonnull PathComputationType type) {
        return false;
    }
}
