/*
 * Keeps every live trail in two collections: trails keyed by an int id, created on first request,
 * and loose trails added directly. onUpdate ticks each trail once and drops those that have
 * finished. render sorts all trails into per-texture lists and hands each list to one batch
 * renderer call. The lists are emptied afterwards so the next frame starts fresh.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class TrailRenderManager {
   @NotNull
   private final Int2ObjectMap<Trail> trailsById = new Int2ObjectOpenHashMap();
   @NotNull
   private final ObjectArrayList<Trail> looseTrails = new ObjectArrayList();
   /**
    * Entries persist across frames and only their lists are emptied, so each texture's list is
    * allocated once and then reused.
    */
   @NotNull
   private final Object2ObjectMap<ResourceLocation, List<Trail>> trailsByTexture = new Object2ObjectOpenHashMap();
   @NotNull
   private final TrailBatchRenderer renderer = new TrailBatchRenderer();

   @NotNull
   public Trail getOrCreateTrail(int id, @NotNull Supplier<Trail> factory) {
      // The factory runs only when the id has no trail, and later calls return the same instance
      // and ignore the factory.
      return (Trail)this.trailsById.computeIfAbsent(id, key -> (Trail)factory.get());
   }

   public void addTrail(@NotNull Trail trail) {
      this.looseTrails.add(trail);
   }

   public void onUpdate() {
      // Ticking inside the removal predicate ages each trail exactly once per update and removes
      // it in the same update it finishes.
      this.trailsById.values().removeIf(trail -> {
         trail.tick();
         return trail.isDone();
      });
      this.looseTrails.removeIf(trail -> {
         trail.tick();
         return trail.isDone();
      });
   }

   public void render(@NotNull Minecraft mc, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, float partialTick) {
      if (!this.trailsById.isEmpty() || !this.looseTrails.isEmpty()) {
         // Group all trails by texture so each texture is drawn in one batch
         Iterator trailIterator = this.trailsById.values().iterator();

         while (trailIterator.hasNext()) {
            Trail trail = (Trail)trailIterator.next();
            ((List)this.trailsByTexture.computeIfAbsent(trail.getTexture(), k -> new ObjectArrayList())).add(trail);
         }

         trailIterator = this.looseTrails.iterator();

         while (trailIterator.hasNext()) {
            Trail trail = (Trail)trailIterator.next();
            ((List)this.trailsByTexture.computeIfAbsent(trail.getTexture(), k -> new ObjectArrayList())).add(trail);
         }

         Iterator entryIterator = this.trailsByTexture.object2ObjectEntrySet().iterator();

         while (entryIterator.hasNext()) {
            Object2ObjectMap.Entry<ResourceLocation, List<Trail>> entry = (Object2ObjectMap.Entry)entryIterator.next();
            // A texture whose trails are all gone keeps an empty list that still reaches
            // renderBatch, which returns at once for it. Emptying each list after drawing stops a
            // trail from being queued twice next frame.
            this.renderer.renderBatch(mc, gameRenderer, camera, (ResourceLocation)entry.getKey(), (List)entry.getValue(), partialTick);
            ((List)entry.getValue()).clear();
         }

      }
   }

   /**
    * Drops every trail but keeps the texture lists for reuse.
    */
   public void clearAll() {
      this.trailsById.clear();
      this.looseTrails.clear();
   }

   public int size() {
      return this.trailsById.size() + this.looseTrails.size();
   }
}
