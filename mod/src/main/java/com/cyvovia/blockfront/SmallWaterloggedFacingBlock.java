/*
 * A block with a DirectionProperty FACING and a BooleanProperty WATERLOGGED, and one fixed shape
 * for all states. m_5573_ may refuse first. It then walks the context's m_6232_ directions, keeps
 * those passing m_122434_().m_122479_(), and returns the first candidate passing m_60710_, with
 * WATERLOGGED taken from the clicked position's fluid. m_7417_ reuses that m_60710_ test on later
 * updates, and WATERLOGGED drives both its fluid scheduling and m_5888_.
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SmallWaterloggedFacingBlock extends Block implements SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Fixed box spanning 3 to 13 on x and z and 8 to 16 on y; FACING never changes it.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(3.0D, 8.0D, 3.0D, 13.0D, 16.0D, 13.0D);

    public SmallWaterloggedFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49965_().m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(WATERLOGGED, false));
    }

    public @Nonnull VoxelShape m_5940_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nonnull BlockState m_7417_(BlockState state, Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor accessor, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Only an update whose direction's m_122424_ equals FACING can replace the block, and only
        // if m_60710_ then fails; every other update falls through.
        if (direction.m_122424_() == state.m_61143_(FACING) && !state.m_60710_(accessor, pos)) {
            return Blocks.f_50016_.m_49966_();
        } else {
            // Scheduling runs on each non-replacing update while WATERLOGGED is true, and before
            // super is called.
            if (state.m_61143_(WATERLOGGED)) {
                accessor.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(accessor));
            }

            return super.m_7417_(state, direction, neighborState, accessor, pos, neighborPos);
        }
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // refuse placement against a block of this type facing the clicked face
        if (!context.m_7058_()) {
            // For clicked face F, this reads the block at the clicked position shifted by
            // m_122436_ of F's m_122424_; the check is skipped when m_7058_ is true.
            BlockState blockstate = context.m_43725_().m_8055_(context.m_8083_().m_121955_(context.m_43719_().m_122424_().m_122436_()));
            if (blockstate.m_60734_() == this && blockstate.m_61143_(FACING) == context.m_43719_()) {
                return null;
            }
        }

        BlockState blockstate1 = this.m_49966_();
        Level levelReader = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        // The fluid is read once, because the position is the same for every candidate.
        FluidState ifluidstate = context.m_43725_().m_6425_(context.m_8083_());

        // The first candidate accepted by m_60710_ wins, so earlier m_6232_ entries take priority;
        // reusing blockstate1 is harmless because each pass overwrites FACING before testing.
        for(Direction direction : context.m_6232_()) {
            if (direction.m_122434_().m_122479_()) {
                blockstate1 = blockstate1.m_61124_(FACING, direction.m_122424_());
                if (blockstate1.m_60710_(levelReader, blockpos)) {
                    return blockstate1.m_61124_(WATERLOGGED, ifluidstate.m_76152_() == Fluids.f_76193_);
                }
            }
        }

        // When no candidate passes, there is no fallback facing.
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
        // This keys off WATERLOGGED alone, like the scheduling in m_7417_, so the two stay
        // consistent.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }
}
