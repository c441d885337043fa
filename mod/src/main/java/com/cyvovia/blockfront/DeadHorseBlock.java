package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A prop lying on the floor: dead horses, floor decals, books, a kimono. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class DeadHorseBlock extends ModBlock {
    public DeadHorseBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
