package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A window flower box, empty or planted. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class FlowerBoxBlock extends ModBlock {
    public FlowerBoxBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
