/*
 * A single yes-or-no test for each non-null entity: a true result means that entity should be
 * blocked.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.Entity;

public interface EntityBlockFilter
{
    boolean shouldBlock(@Nonnull Entity entity);
}
