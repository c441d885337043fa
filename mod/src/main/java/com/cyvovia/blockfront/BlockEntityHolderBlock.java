/*
 * A horizontally facing block that draws its model only for a local player in creative mode and is
 * invisible otherwise. It refuses placement against an existing copy of itself in one case, and
 * creates its block entity from the type in the DeferredHolder given to the constructor. Its state
 * carries FACING and a SLOT index taken from ManikinProperties.TEXTURE_INDEX. Both are registered
 * in createBlockStateDefinition and default to NORTH and 0 in the constructor, while rotate and
 * mirror only change FACING.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockEntityHolderBlock extends BaseEntityBlock implements GeoBlock {
   @NotNull
   private static final MapCodec<BlockEntityHolderBlock> CODEC = simpleCodec(p -> new BlockEntityHolderBlock(p, null));
   @NotNull
   private static final IntegerProperty SLOT = ManikinProperties.TEXTURE_INDEX;
   @NotNull
   private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
   @Nullable
   private final DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> blockEntityHolder;

   public BlockEntityHolderBlock(
      @NotNull BlockBehaviour.Properties properties, @Nullable DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> blockEntityHolder
   ) {
      super(properties);
      this.blockEntityHolder = blockEntityHolder;
      // setValue on FACING and SLOT works here only because createBlockStateDefinition added both
      // properties during super construction; without them setValue would throw.
      this.registerDefaultState(this.getStateDefinition().any().setValue(FACING, Direction.NORTH).setValue(SLOT, 0));
   }

   // only visible to players in creative mode
   @OnlyIn(Dist.CLIENT)
   @NotNull
   public RenderShape getRenderShape(@NotNull BlockState state) {
      // The player is null when no client world is loaded, which yields INVISIBLE.
      LocalPlayer player = Minecraft.getInstance().player;
      return player != null && player.isCreative() ? RenderShape.MODEL : RenderShape.INVISIBLE;
   }

   @Nullable
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      if (!context.replacingClickedOnBlock()) {
         // behindPos is the block that was clicked, found by moving the placement position one
         // step against the clicked face; if it is this block and faces the clicked face,
         // returning null cancels placement.
         BlockPos behindPos = context.getClickedPos().offset(context.getClickedFace().getOpposite().getNormal());
         BlockState behindState = context.getLevel().getBlockState(behindPos);
         if (behindState.getBlock() == this && behindState.getValue(FACING) == context.getClickedFace()) {
            return null;
         }
      }

      BlockState state = this.defaultBlockState();

      // The loop never breaks, so each horizontal direction overwrites the previous one and the
      // last horizontal direction in the looking order becomes FACING.
      for (Direction direction : context.getNearestLookingDirections()) {
         if (direction.getAxis().isHorizontal()) {
            state = state.setValue(FACING, direction);
         }
      }

      return state;
   }

   @NotNull
   protected MapCodec<? extends BaseEntityBlock> codec() {
      return CODEC;
   }

   @Nullable
   public BlockEntity newBlockEntity(@NotNull BlockPos blockPos, @NotNull BlockState blockState) {
      // The held type is resolved only when a block entity is created, so the holder must be
      // non-null and bound by then.
      return this.blockEntityHolder.get().create(blockPos, blockState);
   }

   @NotNull
   public BlockState rotate(BlockState state, Rotation rotation) {
      return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
   }

   @NotNull
   public BlockState mirror(BlockState state, Mirror mirror) {
      // Mirroring is expressed as the rotation the mirror applies to the current facing, which
      // BlockState.rotate hands back to rotate above.
      return state.rotate(mirror.getRotation(state.getValue(FACING)));
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING, SLOT);
   }
}
