/*
 * Defines a facing block whose FlickerLightBlockEntity ticks only on the client and is drawn with
 * its normal model. The stored holder supplies the type the ticker must match.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class WallAlarmBlock extends BlockEntityFacingBlock {

    /**
     * Kept so getTicker can compare the requested block entity type with the one this block was
     * built with.
     */
    @NotNull
    private final DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<FlickerLightBlockEntity>> blockEntityHolder;

    public WallAlarmBlock(@NotNull BlockBehaviour.Properties properties,
                          @NotNull DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<FlickerLightBlockEntity>> blockEntityHolder) {
        super(properties, blockEntityHolder);
        this.blockEntityHolder = blockEntityHolder;
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // Returning MODEL draws the baked block model as a normal block.
        return RenderShape.MODEL;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState blockState, @NotNull BlockEntityType<T> blockEntityType) {
        // Server levels get no ticker, so the flicker entity never ticks there.
        if (!level.isClientSide())
            return null;

        // The ticker is returned only if blockEntityType is the holder's type. Each client tick
        // then calls FlickerLightBlockEntity.updateLights with the position and entity.
        return BaseEntityBlock.createTickerHelper(
                blockEntityType,
                this.blockEntityHolder.get(),
                (l, b, s, blockEntity) -> FlickerLightBlockEntity.updateLights(b, blockEntity)
        );
    }
}
