/*
 * Keeps reverb-processed copies of sound files as OpenAL buffers and plays them on a channel once
 * they are built. A request for a missing buffer queues background builds for every numbered
 * variant of that sound. Each build decodes the file, runs it through ReverbRenderer, and stores
 * the buffer or records a failure. A generation counter, bumped on reset or when the OpenAL
 * context changes, lets in-flight builds notice that the cache was cleared and requeue themselves.
 * The first request for a sound only starts building, so it plays nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.mixin.WeighedSoundEventsAccessor;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.SoundBuffer;

import it.unimi.dsi.fastutil.floats.FloatArrayList;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.ChunkedSampleByteBuf;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.openal.ALC10;

@OnlyIn(Dist.CLIENT)
public final class ReverbCache {
   @OnlyIn(Dist.CLIENT)
   private static final ReverbCache INSTANCE = new ReverbCache();
   private static final List<DeferredHolder<SoundEvent, SoundEvent>> REVERB_EVENTS = List.of(
      BlockfrontSounds.teamSharedScream, BlockfrontSounds.teamSharedScreamExplosion
   );
   /**
    * Finished buffers by location. failedLocations holds locations whose build returned null, and
    * those are not retried until the next clear.
    */
   private final Map<ResourceLocation, SoundBuffer> buffers = new ConcurrentHashMap<>();
   private final Set<ResourceLocation> failedLocations = ConcurrentHashMap.newKeySet();
   private final Set<ResourceLocation> pendingLocations = ConcurrentHashMap.newKeySet();
   /**
    * Family keys already sent to warmFamily, so repeated misses in one family start only one
    * directory scan.
    */
   private final Set<String> queuedFamilies = ConcurrentHashMap.newKeySet();
   /**
    * Bumped on every clear; a build compares it before and after loading to detect a reset.
    */
   private final AtomicInteger generation = new AtomicInteger();
   /**
    * The OpenAL context the stored buffers were made under; zero means none has been recorded yet.
    */
   private long contextId = 0L;

   private ReverbCache() {
   }

   @OnlyIn(Dist.CLIENT)
   public static ReverbCache getInstance() {
      return INSTANCE;
   }

   /**
    * Plays nothing when no context is current, when the location failed before, or when its buffer
    * is not built yet. In the last case it starts warming the location's family, at most once per
    * family until the next clear.
    */
   public void playReverb(Channel channel, ResourceLocation location) {
      long currentContext = ALC10.alcGetCurrentContext();
      if (currentContext != 0L) {
         if (this.contextId == 0L) {
            this.contextId = currentContext;
         } else if (currentContext != this.contextId) {
            // Buffers belong to the old OpenAL context, so drop everything and rebuild
            this.contextId = currentContext;
            synchronized (this) {
               this.generation.incrementAndGet();
               this.buffers.clear();
               this.failedLocations.clear();
               this.queuedFamilies.clear();
            }
            this.prewarmEvents();
         }

         if (!this.failedLocations.contains(location)) {
            SoundBuffer buffer = this.buffers.get(location);
            if (buffer == null) {
               if (this.queuedFamilies.add(familyKey(location))) {
                  CompletableFuture.runAsync(() -> this.warmFamily(location), Util.backgroundExecutor());
               }
            } else {
               // OpenAL rejects attaching a buffer to a playing source, so the channel is stopped
               // first.
               channel.stop();
               channel.attachStaticBuffer(buffer);
               channel.play();
            }
         }
      }
   }

   /**
    * Frees and clears the stored buffers, then queues fresh builds for the listed events. Builds
    * already running see the new generation and requeue themselves.
    */
   public void reset() {
      synchronized (this) {
         this.generation.incrementAndGet();
         // The buffers of the context still current are freed; those of a closed context went with
         // it, as on a context change in playReverb, so they are only dropped.
         if (ALC10.alcGetCurrentContext() == this.contextId) {
            this.buffers.values().forEach(SoundBuffer::discardAlBuffer);
         }
         this.buffers.clear();
         this.failedLocations.clear();
         this.queuedFamilies.clear();
      }
      this.prewarmEvents();
   }

   /**
    * Queues a build for each Sound entry of every listed event, read through the accessor cast.
    * Entries that are not Sound instances are skipped, as are locations already built, failed or
    * pending.
    */
   private void prewarmEvents() {
      SoundManager soundManager = Minecraft.getInstance().getSoundManager();

      for (DeferredHolder holder : REVERB_EVENTS) {
         ResourceLocation id = holder.getId();
         WeighedSoundEvents soundEvent = soundManager.getSoundEvent(id);
         if (soundEvent == null) {
            ModLogger.log("Reverb pre-warm skipped for %s: unknown sound event.", id);
         } else {
            int queued = 0;

            for (Weighted weighted : ((WeighedSoundEventsAccessor) soundEvent).getList()) {
               if (weighted instanceof Sound sound && this.queueBuild(sound.getPath())) {
                  queued++;
               }
            }

            if (queued > 0) {
               ModLogger.log("Queued %d reverb build(s) for %s.", queued, id);
            }
         }
      }
   }

   // Strips the numbered variant suffix and extension, e.g. "ns:a/b3.ogg" -> "ns:a/b"
   private static String familyKey(ResourceLocation location) {
      // Only digits directly before the extension are removed: "b3.ogg" and "b12.ogg" share a key,
      // while "b3x.ogg" keeps "b3x".
      return location.getNamespace() + ":" + location.getPath().replaceFirst("\\d*\\.ogg$", "");
   }

   /**
    * Queues every resource in the same directory and namespace whose name is the base name
    * followed only by optional digits and .ogg. A path with no directory part is queued on its
    * own.
    */
   private void warmFamily(ResourceLocation location) {
      String path = location.getPath();
      int slash = path.lastIndexOf(47);
      if (slash < 0) {
         this.queueBuild(location);
      } else {
         String directory = path.substring(0, slash);
         String baseName = path.substring(slash + 1).replaceFirst("\\d*\\.ogg$", "");
         ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();
         int queued = 0;

         // For "ns:a/b3.ogg" the base name is "b", so "a/b.ogg", "a/b1.ogg" and "a/b12.ogg" match,
         // but "a/bx.ogg" does not.
         for (ResourceLocation variant : resourceManager.listResources(
                 directory,
                 candidate -> candidate.getNamespace().equals(location.getNamespace())
                    && candidate.getPath().startsWith(baseName, slash + 1)
                    && candidate.getPath().substring(slash + 1 + baseName.length()).matches("\\d*\\.ogg")
              )
              .keySet()) {
            if (this.queueBuild(variant)) {
               queued++;
            }
         }

         if (queued > 0) {
            ModLogger.log("Warming reverb cache for %d sound(s) in family %s.", queued, familyKey(location));
         }
      }
   }

   /**
    * Returns true only when a new background build was started.
    */
   private boolean queueBuild(ResourceLocation location) {
      if (this.buffers.containsKey(location) || this.failedLocations.contains(location)) {
         return false;
      } else if (!this.pendingLocations.add(location)) {
         return false;
      } else {
         CompletableFuture.runAsync(() -> this.buildAndStore(location), Util.backgroundExecutor());
         return true;
      }
   }

   private void buildAndStore(ResourceLocation location) {
      // Read before loading, so a reset during the slow decode is caught by the synchronized check
      // below.
      int startGeneration = this.generation.get();
      boolean stale = false;

      try {
         SoundBuffer buffer = this.loadBuffer(location);
         synchronized (this) {
            if (this.generation.get() != startGeneration) {
               // The cache was reset while building; queue a fresh build
               stale = true;
            } else if (buffer == null) {
               this.failedLocations.add(location);
            } else {
               this.buffers.put(location, buffer);
            }
         }
      } finally {
         // Removed from pending before the requeue; otherwise queueBuild would still see the
         // location as pending and drop it.
         this.pendingLocations.remove(location);
      }

      if (stale) {
         this.queueBuild(location);
      }
   }

   @Nullable
   private SoundBuffer loadBuffer(ResourceLocation location) {
      try {
         FloatArrayList samples;
         AudioFormat format;
         try (InputStream stream = Minecraft.getInstance().getResourceManager().open(location)) {
            // The initial capacity is five times the bytes available, kept between 16384 and
            // 4194304; for example, 100000 available bytes give room for 500000 samples.
            samples = new FloatArrayList((int)Math.min(4194304L, Math.max(16384L, stream.available() * 5L)));

            try (JOrbisAudioStream audioStream = new JOrbisAudioStream(stream)) {
               format = audioStream.getFormat();

               while (audioStream.readChunk(samples::add)) {
               }
            }
         }

         // Non-mono files return null, so they are recorded as failures and not retried until a
         // reset.
         if (format.getChannels() != 1) {
            ModLogger.log("Reverb skipped for %s: expected mono, got %d channels.", location, format.getChannels());
            return null;
         } else {
            // elements() exposes the backing array, which can be longer than the list, so the real
            // sample count is passed alongside it.
            float[] processed = ReverbRenderer.applyReverb(samples.elements(), samples.size(), (int)format.getSampleRate(), ReverbPresets.DEFAULT_PRESET);
            ChunkedSampleByteBuf byteBuf = new ChunkedSampleByteBuf(processed.length * 2);

            for (float sample : processed) {
               byteBuf.accept(sample);
            }

            return new SoundBuffer(byteBuf.get(), format);
         }
      } catch (Exception e) {
         ModLogger.log("Failed to build reverb buffer for %s: %s", location, e.getMessage());
         return null;
      }
   }
}
