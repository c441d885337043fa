package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * Flames burning on the ground; its light comes from its properties. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class GroundFireBlock extends ModBlock {
    public GroundFireBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
