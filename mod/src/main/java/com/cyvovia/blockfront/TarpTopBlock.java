package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * The top of a tarpaulin cover. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class TarpTopBlock extends ModBlock {
    public TarpTopBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
