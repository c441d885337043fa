package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

/**
 * A block that answers a shot with its own particles (see {@link #spawnClientEffect}) on top of
 * the usual impact particles.
 */
public abstract class ParticleBlock extends ModBlock implements ClientEffectProvider {
    protected ParticleBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The usual impact particles still show beside the block's own. */
    @Override
    public boolean canEmit() {
        return true;
    }
}
