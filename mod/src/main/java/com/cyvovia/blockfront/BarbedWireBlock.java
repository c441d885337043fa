package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * Barbed wire strung across a cell (end, middle and crossing pieces). It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class BarbedWireBlock extends ModBlock {
    public BarbedWireBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
