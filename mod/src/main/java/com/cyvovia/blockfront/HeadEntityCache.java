package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A client-side helper entity attached to a living target, which shots may hit in its place (see
 * {@link AttachedEntity}, the one kind). A hit on it counts as a hit on {@link #getTarget()}.
 */
public abstract class HeadEntityCache extends Entity {

    protected HeadEntityCache(@Nonnull EntityType<?> entityType, @Nonnull Level level) {
        super(entityType, level);
    }

    /** The entity this helper stands for. */
    public abstract LivingEntity getTarget();

    /** Attaches a helper to the entity on the client, unless it already has one. */
    public static void spawnFor(@Nonnull LivingEntity entity) {
        AttachedEntity.spawnFor(entity);
    }

    /** Drops helpers whose target is gone or too far away. */
    public static void cleanup(@Nonnull ClientLevel level) {
        AttachedEntity.cleanup(level);
    }
}
