package com.cyvovia.blockfront;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A block that may or may not count as solid (barriers): the effects and movement checks ask it
 * instead of its shape.
 */
public interface StateSolidity {
    boolean isSolid();

    boolean isSolidFor(BlockState state, @Nullable Entity entity);

    /** Whether this state of the block is solid; every state is as solid as the block. */
    default boolean isSolidState(BlockState state) {
        return this.isSolid();
    }
}
