/*
 * Contract for finding shot targets, either every entity snapshot whose box meets a region or a
 * single snapshot by entity id, which may be null.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShotRenderer {
   @NotNull
   List<EntitySnapshot> queryEntities(@NotNull MatchContext<?, ?, ?> context, @NotNull AABB box, @Nullable LivingEntity shooter);

   @Nullable
   EntitySnapshot findEntity(@NotNull MatchContext<?, ?, ?> context, int entityId, @Nullable LivingEntity shooter);
}
