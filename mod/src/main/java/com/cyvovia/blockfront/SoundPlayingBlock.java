package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A wall telephone. It faces the player who placed it and can stand in water, as every {@link ModBlock}.
 */
public class SoundPlayingBlock extends ModBlock {
    public SoundPlayingBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
