/*
 * Finds entity hits for a game manager, either every hit inside a box or one hit by numeric id.
 * The id lookup may return null, and the player argument may be null.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EntityFinder {
    @NotNull
    List<EntityHit> findEntitiesInBox(@NotNull GameManager<?, ?, ?> manager, @NotNull AABB box, @Nullable LivingEntity player);

    @Nullable
    EntityHit findTargetById(@NotNull GameManager<?, ?, ?> manager, int targetId, @Nullable LivingEntity player);
}
