/*
 * Keeps the parent's placement, facing, rotation and block entity creation, and only swaps the
 * outline for a thin box turned by the horizontal facing.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A holder block whose outline is a thin box turned by FACING instead of the full cube.
 */
public class WaterloggedEntityBlock extends BlockEntityHolderBlock implements SimpleWaterloggedBlock {
   /**
    * This is the same property as the parent's private FACING, so it reads the facing that
    * placement and rotation write.
    */
   @NotNull
   private static final DirectionProperty FACING2 = BlockStateProperties.HORIZONTAL_FACING;
   @NotNull
   private static final DirectionalShapes SHAPE = new DirectionalShapes(0.0F, 0.0F, 14.0F, 16.0F, 16.0F, 16.0F);

   /**
    * The parent's newBlockEntity reads the given holder each time it creates a block entity.
    */
   public WaterloggedEntityBlock(
      @NotNull BlockBehaviour.Properties properties, DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> blockEntityHolder
   ) {
      super(properties, blockEntityHolder);
   }

   @NotNull
   public VoxelShape getShape(BlockState state, @NotNull BlockGetter blockGetter, @NotNull BlockPos blockPos, @NotNull CollisionContext context) {
      // The outline depends only on facing, so every SLOT value shares one shape.
      return SHAPE.getShape(state.getValue(FACING2));
   }
}
