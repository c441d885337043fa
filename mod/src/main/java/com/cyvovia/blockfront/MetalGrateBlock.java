package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A metal floor grate. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class MetalGrateBlock extends ModBlock {
    public MetalGrateBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
