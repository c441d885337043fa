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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Small hanging-style facing block with a WATERLOGGED flag. It removes itself only when its FACING
 * side fails canSurvive, and keeps water ticking while waterlogged.
 */
public final class SmallWaterloggedFacingBlock extends Block implements SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Spans 3 to 13 horizontally and 8 to 16 vertically: the upper half of the cell, inset 3 units
     * per side. The same box is used for every state.
     */
    private static final VoxelShape SHAPE = Block.box(3.0D, 8.0D, 3.0D, 13.0D, 16.0D, 13.0D);

    public SmallWaterloggedFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts facing NORTH and dry. createBlockStateDefinition must register both properties or these setters
        // fail.
        this.m_49959_(this.m_49965_().m_61090_().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
    }

    public @Nonnull VoxelShape getShape(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nonnull BlockState updateShape(BlockState state, Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor accessor, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Only an update from the side whose getOpposite() equals FACING can replace the block, and
        // only when canSurvive fails.
        if (direction.getOpposite() == state.getValue(FACING) && !state.canSurvive(accessor, pos)) {
            return Blocks.f_50016_.defaultBlockState();
        } else {
            if (state.getValue(WATERLOGGED)) {
                // Reschedules Fluids.WATER at pos on each update while WATERLOGGED is set.
                accessor.m_186469_(pos, Fluids.WATER, Fluids.WATER.m_6718_(accessor));
            }

            return super.updateShape(state, direction, neighborState, accessor, pos, neighborPos);
        }
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // refuse placement against a block of this type facing the clicked face
        if (!context.m_7058_()) {
            BlockState blockstate = context.getLevel().getBlockState(context.getClickedPos().m_121955_(context.getClickedFace().getOpposite().m_122436_()));
            if (blockstate.getBlock() == this && blockstate.getValue(FACING) == context.getClickedFace()) {
                return null;
            }
        }

        BlockState blockstate1 = this.defaultBlockState();
        Level levelReader = context.getLevel();
        BlockPos blockpos = context.getClickedPos();
        FluidState ifluidstate = context.getLevel().getFluidState(context.getClickedPos());

        // Vertical directions are skipped. FACING becomes each horizontal direction's getOpposite()
        // until canSurvive passes. Otherwise null refuses placement.
        for(Direction direction : context.m_6232_()) {
            if (direction.m_122434_().m_122479_()) {
                blockstate1 = blockstate1.setValue(FACING, direction.getOpposite());
                if (blockstate1.canSurvive(levelReader, blockpos)) {
                    // Waterlogged only when the fluid type here is exactly Fluids.WATER.
                    return blockstate1.setValue(WATERLOGGED, ifluidstate.m_76152_() == Fluids.WATER);
                }
            }
        }

        return null;
    }

    public @Nonnull BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.m_55954_(state.getValue(FACING)));
    }

    public @Nonnull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, WATERLOGGED);
    }

    @Override
    public @Nonnull FluidState m_5888_(BlockState state) {
        // The reported fluid depends on WATERLOGGED alone.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.m_76068_(false) : super.m_5888_(state);
    }
}
