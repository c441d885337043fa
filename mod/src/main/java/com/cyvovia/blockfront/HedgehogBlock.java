package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A steel anti-tank obstacle. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class HedgehogBlock extends ModBlock {
    public HedgehogBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
