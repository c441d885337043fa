/*
 * A block entity block with FACING and WATERLOGGED state and a fixed box for every state. Its
 * placement and neighbour-update logic is keyed on m_60710_. m_142194_ gives every position a
 * TickingBlockEntity, and m_142354_ routes ticks for the TICKING_BLOCK_ENTITY type to
 * TickingBlockEntity.tick. m_6227_ reports SUCCESS only when that entity's game is an
 * ItemInteractionHandler that accepts the player; otherwise it reports PASS.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WaterloggedFacingEntityBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * The box covers the full 0 to 16 footprint and 0 to 13 on y, and is shared by every state
     * and, being protected, by subclasses.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 13.0D, 16.0D);

    public WaterloggedFacingEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49965_().m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(WATERLOGGED, false));
    }

    public @Nonnull VoxelShape m_5940_(@Nonnull BlockState state, @Nonnull BlockGetter getter, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nonnull BlockState m_7417_(BlockState state, Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor accessor, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Replacement needs both conditions, a direction whose m_122424_ matches FACING and a
        // failing m_60710_; any other update goes on to water scheduling and super.
        if (direction.m_122424_() == state.m_61143_(FACING) && !state.m_60710_(accessor, pos)) {
            return Blocks.f_50016_.m_49966_();
        } else {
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
            // For clicked face F, the block read sits at the clicked position shifted by m_122436_
            // of F's m_122424_; this is skipped when m_7058_ is true.
            BlockState blockstate = context.m_43725_().m_8055_(context.m_8083_().m_121955_(context.m_43719_().m_122424_().m_122436_()));
            if (blockstate.m_60734_() == this && blockstate.m_61143_(FACING) == context.m_43719_()) {
                return null;
            }
        }

        BlockState blockstate1 = this.m_49966_();
        Level levelReader = context.m_43725_();
        BlockPos blockpos = context.m_8083_();
        FluidState ifluidstate = context.m_43725_().m_6425_(context.m_8083_());

        // The first horizontal-axis candidate accepted by m_60710_ wins; WATERLOGGED is true only
        // if the fluid read above is Fluids.f_76193_.
        for(Direction direction : context.m_6232_()) {
            if (direction.m_122434_().m_122479_()) {
                blockstate1 = blockstate1.m_61124_(FACING, direction.m_122424_());
                if (blockstate1.m_60710_(levelReader, blockpos)) {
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
        // The constructor and every method read or set these two properties, so both must stay
        // listed.
        builder.m_61104_(FACING, WATERLOGGED);
    }

    @Override
    public @Nonnull FluidState m_5888_(BlockState state) {
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public @Nonnull RenderShape m_7514_(@Nonnull BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so this override is what draws
        // the block's model.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> blockEntityType) {
        // The lambda applies only to the TICKING_BLOCK_ENTITY type; it drops position and state
        // and passes level and entity on, with no side check here.
        return m_152132_(blockEntityType, ModBlockEntities.TICKING_BLOCK_ENTITY.get(), (l,p,s,e)-> TickingBlockEntity.tick(l,e));
    }
    
    @Override
    public BlockEntity m_142194_(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        // Created for every state, so the ticker above applies only if this entity carries the
        // TICKING_BLOCK_ENTITY type.
        return new TickingBlockEntity(pos, state);
    }
    
    @Override
    public @Nonnull InteractionResult m_6227_(@Nonnull BlockState state, Level level, @Nonnull BlockPos pos, @Nonnull Player playerEntity, @Nonnull InteractionHand hand, @Nonnull BlockHitResult blockRayTraceResult) {
        // All three must hold: a TickingBlockEntity at pos, a getGame() that is an
        // ItemInteractionHandler, and canUse accepting this player and entity; a missing entity or
        // game gives PASS.
        if(level.m_7702_(pos) instanceof TickingBlockEntity entity && 
           entity.getGame() instanceof ItemInteractionHandler handler && handler.canUse(playerEntity, entity)) {
            // Returned for either hand, with no further action in this method.
            return InteractionResult.SUCCESS;
        }
        
        return InteractionResult.PASS;
    }
}
