package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrowableEntity extends TrailProjectile implements ItemLauncher {

    public ThrowableEntity(
            final EntityType<? extends ThrowableEntity> type,
            final Level level
    ) {
        super(type, level);
    }

    @Override
    public float getDamage() {
        return 0.05F;
    }

    /**
     * @return The lifetime in ticks before the entity is removed.
     */
    @Override
    public int getLifetime() {
        // At 20 ticks per second, 15 ticks is under one second before removal.
        return 15;
    }

    /**
     * @return false, the throwable renders no trail.
     */
    @Override
    protected boolean shouldRenderTrail() {
        return false;
    }
}
