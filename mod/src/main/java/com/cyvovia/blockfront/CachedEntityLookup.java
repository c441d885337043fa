/*
 * Answers shot hit queries from an EntityCache instead of the live world, searching a window of
 * cached ticks centred on one tick. The window reaches lag ticks either side. Box queries scan
 * every cached bucket in that window, and id lookups take the snapshot closest in time to the
 * centre tick.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedEntityLookup implements ShotRenderer {
   @NotNull
   private final EntityCache cache;
   private final long centerTick;
   private final int lag;

   public CachedEntityLookup(@NotNull EntityCache cache, long tick, int lag) {
      this.cache = cache;
      this.centerTick = tick;
      this.lag = lag;
   }

   @NotNull
   @Override
   public List<EntitySnapshot> queryEntities(@NotNull MatchContext<?, ?, ?> context, @NotNull AABB box, @Nullable LivingEntity shooter) {
      List<EntitySnapshot> matches = new ObjectArrayList<>();

      // Scans 2*lag+1 ticks, e.g. centre 100 with lag 2 covers 98 to 102. Each tick has its own
      // bucket, so one entity can be returned once per cached tick it appears in.
      for (long tick = this.centerTick - this.lag; tick <= this.centerTick + this.lag; tick++) {
         if (!this.cache.isBucketMissing(tick)) {
            for (EntitySnapshot entity : this.cache.getEntities(tick)) {
               // The shooter is excluded by entity id, so a shot never matches the entity that
               // fired it; with no shooter every entity is a candidate.
               if (shooter == null || entity.getEntityId() != shooter.getId()) {
                  if (entity.isTargetable() && entity.getBoundingBox().intersects(box)) {
                     matches.add(entity);
                  }
               }
            }
         }
      }

      return matches;
   }

   @Nullable
   @Override
   public EntitySnapshot findEntity(@NotNull MatchContext<?, ?, ?> context, int entityId, @Nullable LivingEntity shooter) {
      // Falls back to the nearest tick within lag when the centre tick has no snapshot for this
      // id.
      return this.cache.findNearest(this.centerTick, entityId, this.lag);
   }
}
