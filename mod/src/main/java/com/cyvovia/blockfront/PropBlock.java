package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A small prop set on a table or the floor (lamp, microphone, papers, suitcases, food). It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class PropBlock extends ModBlock {
    public PropBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
