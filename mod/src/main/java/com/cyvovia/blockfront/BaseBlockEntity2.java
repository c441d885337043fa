package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/** {@link BaseBlockEntity} under the name the crate type and the flicker lights use. */
public class BaseBlockEntity2 extends BaseBlockEntity {
    public BaseBlockEntity2(@NotNull BlockEntityType<?> type, @NotNull BlockPos pos, @NotNull BlockState state) {
        super(type, pos, state);
    }
}
