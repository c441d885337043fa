package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A sandbag wall piece. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class SandbagBlock extends ModBlock {
    public SandbagBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
