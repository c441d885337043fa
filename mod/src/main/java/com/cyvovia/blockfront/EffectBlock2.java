package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A wall-mounted power line that shows the client effects of {@link EffectBlock} while EMITTING.
 */
public class EffectBlock2 extends EffectBlock {
    public EffectBlock2(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }
}
