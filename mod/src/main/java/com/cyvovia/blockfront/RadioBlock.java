package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A desk machine such as a typewriter. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class RadioBlock extends ModBlock {
    public RadioBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
