package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A shisa guardian statue. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class ShisaBlock extends ModBlock {
    public ShisaBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
