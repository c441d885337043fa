/*
 * Defines a block with a flat, ceiling-hugging outline and a LightBlockEntity that ticks only on
 * the client. The stored block entity holder gives the ticker the type it must match, and the
 * horizontal facing picks the rotated outline.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class CeilingAlarmBlock extends BlockEntityFacingBlock {

    /**
     * Kept so getTicker can compare the requested block entity type with the type this block was
     * built with.
     */
    @NotNull
    private final DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<LightBlockEntity>> blockEntityHolder;

    /**
     * A plate only 0.25 thick, from 15.75 to 16 on its second coordinate and spanning 0 to 16 on
     * the other two.
     */
    @NotNull
    private static final DirectionalShapes SHAPE = new DirectionalShapes(0, 15.75f, 0, 16, 16, 16);
    @NotNull
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CeilingAlarmBlock(@NotNull BlockBehaviour.Properties properties,
                             @NotNull DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<LightBlockEntity>> blockEntityHolder) {
        super(properties, blockEntityHolder);
        this.blockEntityHolder = blockEntityHolder;
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // Returning MODEL draws the block's baked model as a normal block.
        return RenderShape.MODEL;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState blockState, @NotNull BlockEntityType<T> blockEntityType) {
        // Server levels get no ticker, so the block entity never ticks there.
        if (!level.isClientSide())
            return null;

        // createTickerHelper returns the lambda only when the requested type is the holder's type,
        // and null otherwise. Each client tick then passes the position and entity to
        // LightBlockEntity.updateLights.
        return BaseEntityBlock.createTickerHelper(
                blockEntityType,
                this.blockEntityHolder.get(),
                (l, b, s, blockEntity) -> LightBlockEntity.updateLights(b, blockEntity)
        );
    }

    @Override
    public @NotNull VoxelShape getShape(BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, @NotNull CollisionContext pContext) {
        return SHAPE.getShape(pState.getValue(FACING));
    }
}
