package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * The base of the mod's block entities that keep no saved data of their own (client lights,
 * sound loops): its type, position and state only.
 */
public class BaseBlockEntity extends BlockEntity {
    public BaseBlockEntity(@NotNull BlockEntityType<?> type, @NotNull BlockPos pos, @NotNull BlockState state) {
        super(type, pos, state);
    }
}
