/*
 * Keeps a ring of per-tick entity snapshots so that past positions can be looked up by tick. Each
 * call to update overwrites the bucket for that tick and fills it either from a supplied entity
 * list or, on a dedicated server or without a list, from entities near each game's participants.
 * Lookups validate a bucket by comparing its stored tick, so stale slots read as missing.
 * findNearest widens outward from a tick when the exact snapshot is absent.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityCache {
   /**
    * Up to 60 consecutive ticks are kept; older ticks are overwritten as the ring wraps.
    */
   private static final int BUCKET_COUNT = 60;
   /**
    * Blocks added on every side of the participants' combined bounding box when searching for
    * nearby entities.
    */
   private static final int INFLATE_RADIUS = 128;
   // Ring buffer of per-tick entity snapshots, indexed by tick modulo the bucket count.
   @NotNull
   private final Int2ObjectMap<EntitySnapshot>[] buckets = new Int2ObjectMap[BUCKET_COUNT];
   /**
    * Tick stored in each slot, or -1 when the slot is empty; this distinguishes tick 5 from tick
    * 65, which share slot 5.
    */
   private final long[] bucketTicks = new long[BUCKET_COUNT];
   private long lastUpdateTick = 0L;
   @NotNull
   private final ObjectSet<Entity> trackedEntities = new ObjectOpenHashSet();

   public EntityCache() {
      Arrays.fill(this.bucketTicks, -1L);
   }

   public void update(@NotNull MatchContext<?, ?, ?> context, @Nullable Iterable<Entity> targetNearbyEntities, long tick, @Nullable LivingEntity shooter) {
      // Must be set before the bucket is filled, since snapshots are captured with this tick.
      this.lastUpdateTick = tick;
      int index = (int)(tick % BUCKET_COUNT);
      Int2ObjectMap<EntitySnapshot> bucket = this.buckets[index];
      if (bucket == null) {
         bucket = new Int2ObjectOpenHashMap<>();
         this.buckets[index] = bucket;
      } else {
         bucket.clear();
      }

      this.bucketTicks[index] = tick;
      // A dedicated server ignores any supplied entity list and always gathers entities around
      // match participants.
      if (targetNearbyEntities == null || EnvironmentHelper.isDedicatedServer()) {
         this.addNearbyPlayerEntities(context, bucket, shooter);
      } else {
         this.addEntities(context, targetNearbyEntities, bucket, shooter);
      }
   }

   private void addEntities(
      @NotNull MatchContext<?, ?, ?> context,
      @NotNull Iterable<Entity> entities,
      @NotNull Int2ObjectMap<EntitySnapshot> bucket,
      @Nullable LivingEntity shooter
   ) {
      for (Entity entity : entities) {
         if (this.isTrackable(entity)) {
            EntitySnapshot snapshot = EntitySnapshot.capture(context, this.lastUpdateTick, entity, shooter);
            bucket.put(entity.getId(), snapshot);
         }
      }
   }

   private void addNearbyPlayerEntities(@NotNull MatchContext<?, ?, ?> context, @NotNull Int2ObjectMap<EntitySnapshot> bucket, @Nullable LivingEntity shooter) {
      // Without a server the bucket stays empty, yet its tick is already recorded, so the tick
      // counts as present with no entities.
      if (EnvironmentHelper.getServer() != null) {
         // The set merges entities found for several games so that one entity seen by two games is
         // snapshotted only once.
         this.trackedEntities.clear();

         for (GameDefinition definition : context.getGameDefinitions().values()) {
            Game game = definition.getGame();
            if (game != null) {
               Set<UUID> participants = game.getPlayerManager().getPlayers();
               if (!participants.isEmpty()) {
                  ServerLevel level = null;
                  AABB boundingBox = null;

                  for (UUID playerUUID : participants) {
                     ServerPlayer participant = InteractionRules.getPlayer(playerUUID);
                     if (participant != null) {
                        if (level == null) {
                           level = participant.serverLevel();
                        }

                        AABB participantBoundingBox = participant.getBoundingBox();
                        // Grows a single box spanning every online participant, e.g. players at
                        // x=0 and x=50 give a box from 0 to 50 before inflation.
                        boundingBox = boundingBox == null ? participantBoundingBox : boundingBox.minmax(participantBoundingBox);
                     }
                  }

                  if (boundingBox != null) {
                     AABB bounds = boundingBox.inflate(INFLATE_RADIUS);
                     // Searches the level of the first online participant found, across the whole
                     // inflated box.
                     List<Entity> nearbyEntities = level.getEntities((Entity) null, bounds, this::isTrackable);
                     this.trackedEntities.addAll(nearbyEntities);
                  }
               }
            }
         }

         for (Entity entity : this.trackedEntities) {
            EntitySnapshot snapshot = EntitySnapshot.capture(context, this.lastUpdateTick, entity, shooter);
            bucket.put(entity.getId(), snapshot);
         }
      }
   }

   private boolean isTrackable(@NotNull Entity entity) {
      if (entity instanceof Marker) {
         return false;
      } else {
         // Living entities count only while not dead or dying; among other entities, only grenades
         // are tracked.
         return entity instanceof LivingEntity livingEntity ? !livingEntity.isDeadOrDying() : entity instanceof GrenadeEntity;
      }
   }

   /**
    * Returns -1 for negative ticks, which would give a negative modulo, and for slots currently
    * holding a different tick.
    */
   private int bucketIndex(long tick) {
      if (tick < 0L) {
         return -1;
      } else {
         int index = (int)(tick % BUCKET_COUNT);
         return this.bucketTicks[index] == tick ? index : -1;
      }
   }

   @Nullable
   public EntitySnapshot getSnapshot(long tick, int entityId) {
      int index = this.bucketIndex(tick);
      return index == -1 ? null : this.buckets[index].get(entityId);
   }

   @Nullable
   public EntitySnapshot findNearest(long tick, int entityId, int radius) {
      EntitySnapshot exact = this.getSnapshot(tick, entityId);
      if (exact != null) {
         return exact;
      } else {
         EntitySnapshot best = null;
         int bestDist = Integer.MAX_VALUE;

         // Checks the later tick before the earlier one at each offset, so on a tie the later
         // wins: searching tick 100 with snapshots at 99 and 101 returns 101.
         for (int offset = 1; offset <= radius; offset++) {
            EntitySnapshot after = this.getSnapshot(tick + offset, entityId);
            EntitySnapshot before = this.getSnapshot(tick - offset, entityId);
            if (after != null && offset < bestDist) {
               best = after;
               bestDist = offset;
            }

            if (before != null && offset < bestDist) {
               best = before;
               bestDist = offset;
            }
         }

         return best;
      }
   }

   public boolean isBucketMissing(long tick) {
      return this.bucketIndex(tick) == -1;
   }

   public long getLastUpdateTick() {
      return this.lastUpdateTick;
   }

   /**
    * Scans every slot rather than deriving from the last tick, since slots may have been skipped
    * or cleared; returns -1 when empty.
    */
   public long getEarliestTick() {
      long min = Long.MAX_VALUE;
      boolean any = false;

      for (long bucketTick : this.bucketTicks) {
         if (bucketTick != -1L) {
            any = true;
            min = Math.min(min, bucketTick);
         }
      }

      return any ? min : -1L;
   }

   /**
    * Maps are emptied but kept allocated, so later updates reuse them.
    */
   public void clear() {
      Arrays.fill(this.bucketTicks, -1L);

      for (int i = 0; i < BUCKET_COUNT; i++) {
         if (this.buckets[i] != null) {
            this.buckets[i].clear();
         }
      }
   }

   public int countCurrent() {
      // Returns 0 if the most recent update's slot has been cleared since.
      int index = this.bucketIndex(this.lastUpdateTick);
      return index == -1 ? 0 : this.buckets[index].size();
   }

   @NotNull
   public Collection<EntitySnapshot> getEntities(long tick) {
      int index = this.bucketIndex(tick);
      return index == -1 ? Collections.emptyList() : this.buckets[index].values();
   }
}
