package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A stain left on the ground (blood, a dead fish). It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class BloodBlock extends ModBlock {
    public BloodBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
