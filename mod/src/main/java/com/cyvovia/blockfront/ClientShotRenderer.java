/*
 * Answers shot hit queries against the live client level rather than a tick cache. Each matching
 * entity is snapshotted on demand with the configured lag. Box queries accept living entities and
 * grenades, while id lookups resolve only living entities that are still alive.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClientShotRenderer implements ShotRenderer {
   @NotNull
   private final Level level;
   private final int lag;

   public ClientShotRenderer(@NotNull Level level, int lag) {
      this.level = level;
      this.lag = lag;
   }

   @NotNull
   @Override
   public List<EntitySnapshot> queryEntities(@NotNull MatchContext<?, ?, ?> context, @NotNull AABB box, @Nullable LivingEntity shooter) {
      List<EntitySnapshot> matches = new ObjectArrayList<>();
      // The shooter is passed as the excluded entity, so the level query already leaves it out of
      // the results.
      for (Entity entity : this.level.getEntities(shooter, box)) {
         if (entity instanceof LivingEntity) {
            matches.add(EntitySnapshot.capture(context, this.lag, entity, shooter));
         } else if (entity instanceof GrenadeEntity) {
            matches.add(EntitySnapshot.capture(context, this.lag, entity, shooter));
         }
      }

      return matches;
   }

   @Nullable
   @Override
   public EntitySnapshot findEntity(@NotNull MatchContext<?, ?, ?> context, int entityId, @Nullable LivingEntity shooter) {
      Entity entity = this.level.getEntity(entityId);
      // Grenades are found by the box query but not here, because this lookup requires a living,
      // alive entity; anything else yields null.
      return entity instanceof LivingEntity && entity.isAlive() ? EntitySnapshot.capture(context, this.lag, entity, shooter) : null;
   }
}
