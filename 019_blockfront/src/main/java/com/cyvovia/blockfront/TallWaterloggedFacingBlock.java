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

/**
 * Single-cell block with a fixed tall box, a horizontal FACING and a WATERLOGGED flag. Neighbour
 * updates, placement and water follow the same rules as SmallWaterloggedFacingBlock.
 */
public final class TallWaterloggedFacingBlock extends Block implements SimpleWaterloggedBlock {

    /**
     * Reuses the shared property instances instead of making new ones, so code that tests those
     * fields finds them on this block's states.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * The box rises to 24 against a width of 16, so it reaches 8 units above the cell's own top.
     * m_5940_ returns it for every FACING and WATERLOGGED value.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 24.0D, 16.0D);

    public TallWaterloggedFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is FACING NORTH and not waterlogged. Both properties must be
        // registered in m_7926_, or these setters fail.
        this.m_49959_(this.m_49965_().m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(WATERLOGGED, false));
    }

    public @Nonnull VoxelShape m_5940_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nonnull BlockState m_7417_(BlockState state, Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor accessor, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Only an update from the side whose m_122424_() equals FACING can remove the block, and
        // only when m_60710_ fails. Every other update reaches the water tick and super.
        if (direction.m_122424_() == state.m_61143_(FACING) && !state.m_60710_(accessor, pos)) {
            return Blocks.f_50016_.m_49966_();
        } else {
            if (state.m_61143_(WATERLOGGED)) {
                // While WATERLOGGED is set, every neighbour update schedules Fluids.f_76193_ at
                // pos with that fluid's own m_6718_ delay.
                accessor.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(accessor));
            }

            return super.m_7417_(state, direction, neighborState, accessor, pos, neighborPos);
        }
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // refuse placement against a block of this type facing the clicked face
        if (!context.m_7058_()) {
            BlockState blockstate = context.m_43725_().m_8055_(context.m_8083_().m_121955_(context.m_43719_().m_122424_().m_122436_()));
            if (blockstate.m_60734_() == this && blockstate.m_61143_(FACING) == context.m_43719_()) {
                return null;
            }
        }

        BlockState blockstate1 = this.m_49966_();
        Level levelReader = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        FluidState ifluidstate = context.m_43725_().m_6425_(context.m_8083_());

        // Directions are tried in the context's order, and vertical ones are skipped. FACING is
        // set to each candidate's m_122424_() until m_60710_ accepts one. If none does, null
        // refuses the placement.
        for(Direction direction : context.m_6232_()) {
            if (direction.m_122434_().m_122479_()) {
                blockstate1 = blockstate1.m_61124_(FACING, direction.m_122424_());
                if (blockstate1.m_60710_(levelReader, blockpos)) {
                    // WATERLOGGED is true only when the fluid type at the target is exactly
                    // Fluids.f_76193_. Any other fluid leaves it false.
                    return blockstate1.m_61124_(WATERLOGGED, ifluidstate.m_76152_() == Fluids.f_76193_);
                }
            }
        }

        return null;
    }

    public @Nonnull BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    public @Nonnull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, WATERLOGGED);
    }

    @Override
    public @Nonnull FluidState m_5888_(BlockState state) {
        // The reported fluid follows WATERLOGGED alone, so it must stay in step with the flag set
        // at placement.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    public boolean m_7357_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull PathComputationType type) {
        // Returns false for every PathComputationType.
        return false;
    }
}
