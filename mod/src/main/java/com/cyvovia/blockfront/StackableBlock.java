/*
 * A thin facing block that records in its FULL property whether it sits on another stackable block
 * with the same facing. Placement sets FULL from the block below and marks a matching block above
 * as full. onPlace repeats that link on the server, and onRemove clears FULL on the block above
 * when this one is replaced by another block. updateShape recomputes FULL when the neighbour below
 * changes, and the shape depends only on FACING.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StackableBlock extends ModBlock implements SimpleWaterloggedBlock {
   @NotNull
   private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
   @NotNull
   public static final BooleanProperty FULL = BooleanProperty.create("full");
   @NotNull
   private static final DirectionalShapes SHAPE = new DirectionalShapes(0.0F, 0.0F, 15.0F, 16.0F, 16.0F, 16.0F);

   public StackableBlock(@NotNull BlockBehaviour.Properties properties) {
      super(properties);
      // Builds on the superclass default state, so FACING keeps whatever default it chose, and
      // FULL starts false.
      this.registerDefaultState(this.defaultBlockState().setValue(FULL, false));
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      // FULL is added after the superclass properties, which must include the FACING read
      // throughout this class.
      super.createBlockStateDefinition(builder);
      builder.add(FULL);
   }

   @Nullable
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      BlockState state = super.getStateForPlacement(context);
      if (state != null) {
         Level level = context.getLevel();
         BlockPos blockpos = context.getClickedPos();
         // For example, placing a north-facing block on a north-facing StackableBlock sets FULL to
         // true; on an east-facing one, or on any other block, FULL stays false.
         state = state.setValue(FULL, this.hasMatchingBlockBelow(level, blockpos, state));
         // Also links upward, so a matching block already above becomes full; the same call runs
         // again from onPlace on the server.
         this.linkBlockAbove(level, blockpos, state);
      }

      return state;
   }

   public void onPlace(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean isMoving) {
      super.onPlace(state, level, pos, oldState, isMoving);
      // Skipped when the old state was already this block, so property-only changes such as
      // toggling FULL do not relink.
      if (!level.isClientSide() && !oldState.is(this)) {
         this.linkBlockAbove(level, pos, state);
      }
   }

   public void onRemove(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
      super.onRemove(state, level, pos, newState, isMoving);
      // The block above is released only when this block really leaves, meaning it is replaced by
      // another block rather than a new state of itself. Flag 3 notifies neighbours and sends the
      // change to clients.
      if (!level.isClientSide() && !newState.is(this)) {
         BlockPos abovePos = pos.above();
         BlockState aboveState = level.getBlockState(abovePos);
         // Any StackableBlock above with FULL set is cleared, whatever its facing.
         if (aboveState.getBlock() instanceof StackableBlock && aboveState.getValue(FULL)) {
            level.setBlock(abovePos, aboveState.setValue(FULL, false), 3);
         }
      }
   }

   @NotNull
   public BlockState updateShape(BlockState state, @NotNull Direction direction, @NotNull BlockState neighborState, @NotNull LevelAccessor level, @NotNull BlockPos pos, @NotNull BlockPos neighborPos) {
      BlockState newState = super.updateShape(state, direction, neighborState, level, pos, neighborPos);
      // Only a change below can alter FULL. The check uses the old state's facing and touches
      // newState only when the value actually differs.
      if (direction == Direction.DOWN) {
         boolean shouldBeFull = this.hasMatchingBlockBelow(level, pos, state);
         if (state.getValue(FULL) != shouldBeFull) {
            newState = newState.setValue(FULL, shouldBeFull);
         }
      }

      return newState;
   }

   private boolean hasMatchingBlockBelow(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull BlockState currentBlock) {
      BlockState below = level.getBlockState(pos.below());
      // Any StackableBlock subclass below counts, not just this block, as long as the facings are
      // equal.
      return below.getBlock() instanceof StackableBlock
         ? currentBlock.getValue(FACING) == below.getValue(FACING)
         : false;
   }

   private void linkBlockAbove(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState orientation) {
      BlockPos above = pos.above();
      BlockState stateAbove = level.getBlockState(above);
      // Requires the same facing and skips blocks that are already full, which avoids a redundant
      // setBlock and its updates.
      if (stateAbove.getBlock() instanceof StackableBlock
         && orientation.getValue(FACING) == stateAbove.getValue(FACING)
         && !stateAbove.getValue(FULL)) {
         level.setBlock(above, stateAbove.setValue(FULL, true), 3);
      }
   }

   @NotNull
   public VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
      return SHAPE.getShape(state.getValue(FACING));
   }
}
