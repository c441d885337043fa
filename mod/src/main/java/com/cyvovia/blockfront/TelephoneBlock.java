package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A desk telephone. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class TelephoneBlock extends ModBlock {
    public TelephoneBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
