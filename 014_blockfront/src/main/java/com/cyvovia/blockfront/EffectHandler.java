package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A hitbox part of a larger entity (its head or its body box) that shots test on their own: a
 * hit on the part counts as a hit on the owner, as a headshot when the part is a head box.
 */
public abstract class EffectHandler extends Entity {
    protected EffectHandler(@Nonnull EntityType<?> type, @Nonnull Level level) {
        super(type, level);
    }

    /** Which box this part is: a {@link HeadHitbox} or a {@link BodyHitbox}. */
    @Nonnull
    public abstract Object getHitbox();

    /** The entity the box belongs to. */
    @Nonnull
    public abstract Entity getOwner();
}
