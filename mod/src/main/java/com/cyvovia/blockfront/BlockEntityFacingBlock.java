/*
 * Defines a block that holds a block entity and has a full-width, full-height panel outline 2
 * pixels deep, turned to the state's horizontal facing. One shared PixelBox supplies the shape for
 * whichever facing is asked for.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockEntityFacingBlock extends BlockEntityHolderBlock {

    /**
     * getShape reads this property, so the block's state definition must include HORIZONTAL_FACING
     * or getValue throws.
     */
    @NotNull
    private static final DirectionProperty facing = BlockStateProperties.HORIZONTAL_FACING;

    @NotNull
    private static final PixelBox shape = new PixelBox(0.0F, 0.0F, 14.0F, 16.0F, 16.0F, 16.0F);

    /**
     * The block entity type holder may be null and is passed unchanged to BlockEntityHolderBlock.
     */
    public BlockEntityFacingBlock(@NotNull BlockBehaviour.Properties properties, @Nullable DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> type) {
        super(properties, type);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return shape.forDirection(state.getValue(facing));
    }
}
