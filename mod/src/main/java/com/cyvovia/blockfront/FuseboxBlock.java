package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A wall fusebox, closed, open or without its door. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class FuseboxBlock extends ModBlock {
    public FuseboxBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
