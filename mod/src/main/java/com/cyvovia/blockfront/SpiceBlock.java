package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A sack of spice. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class SpiceBlock extends ModBlock {
    public SpiceBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
