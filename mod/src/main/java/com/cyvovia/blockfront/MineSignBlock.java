package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A minefield warning sign. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class MineSignBlock extends ModBlock {
    public MineSignBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
