package com.cyvovia.blockfront;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Decides per entity whether a barrier block stops it.
 */
@FunctionalInterface
public interface EntityCollisionFilter {
    boolean shouldBlockCollision(@Nullable Entity entity);

    /**
     * Whether the barrier counts as solid for the entity; with no entity (a plain shape query) it
     * does. Filters that tell sides apart answer this themselves.
     */
    default boolean canCollideWith(@Nullable Entity entity) {
        return entity == null || this.shouldBlockCollision(entity);
    }
}
