package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A street lamp whose LIT state sets its light.
 */
public class StreetLampBlock extends EffectBlock {
    public StreetLampBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
