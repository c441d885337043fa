package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A lamp whose LIT state sets its light (see its properties in ModBlocks).
 */
public class LampBlock extends EffectBlock {
    public LampBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
