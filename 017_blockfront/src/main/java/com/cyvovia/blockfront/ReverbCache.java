/*
 * Caches OpenAL buffers that hold reverb-processed copies of mono ogg sounds, keyed by resource
 * location. On a cache miss, play schedules warmFamily on the background executor. warmFamily
 * finds the sibling variants in the same folder and passes each to queueBuild. buildAndStore then
 * decodes the sound, runs ReverbSynth.applyReverb, and either stores the buffer or records a
 * failure. The buffer map and the failed, pending and queuedKeys sets are shared between the
 * calling thread and background tasks. A generation counter lets builds started before a clear or
 * a context change be thrown away and queued again, and both of those events re-queue the prewarm
 * events.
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
   private static final @OnlyIn(Dist.CLIENT) ReverbCache INSTANCE = new ReverbCache();
   /**
    * Sound events whose listed sound files are all queued for building after every invalidation.
    */
   private static final List<DeferredHolder<SoundEvent, SoundEvent>> PREWARM_EVENTS = List.of(Sounds.REVERB_TAIL, Sounds.REVERB_ECHO);
   /**
    * Finished buffers, each created in the OpenAL context recorded in contextHandle.
    */
   private final Map<ResourceLocation, SoundBuffer> buffers = new ConcurrentHashMap<>();
   /**
    * Locations whose build returned null; queueBuild skips them until the next invalidation
    * empties this set.
    */
   private final Set<ResourceLocation> failed = ConcurrentHashMap.newKeySet();
   /**
    * Locations with a build task in flight, so the same sound is never scheduled twice at once.
    */
   private final Set<ResourceLocation> pending = ConcurrentHashMap.newKeySet();
   /**
    * Family keys that play has already scheduled a scan for, so each family is listed at most once
    * per generation.
    */
   private final Set<String> queuedKeys = ConcurrentHashMap.newKeySet();
   // Bumped whenever cached buffers are invalidated; builds from an older generation are discarded
   private final AtomicInteger generation = new AtomicInteger();
   /**
    * OpenAL context the cached buffers belong to; 0 until play first sees a current context.
    */
   private long contextHandle = 0L;

   private ReverbCache() {
   }

   public static @OnlyIn(Dist.CLIENT) ReverbCache getInstance() {
      return INSTANCE;
   }

   /**
    * A miss plays nothing: it only schedules the build, and the sound is heard on a later play
    * call once its buffer has been stored.
    */
   public void play(Channel channel, ResourceLocation sound) {
      long context = ALC10.alcGetCurrentContext();
      if (context == 0L) {
         return;
      }

      // Buffers belong to an OpenAL context, so a new context invalidates them all
      if (this.contextHandle == 0L) {
         this.contextHandle = context;
      } else if (context != this.contextHandle) {
         this.contextHandle = context;
         // Held together with buildAndStore's lock, so a build cannot store a buffer under the old
         // generation after this clear.
         synchronized (this) {
            this.generation.incrementAndGet();
            this.buffers.clear();
            this.failed.clear();
            this.queuedKeys.clear();
         }
         this.prewarmEvents();
      }

      if (!this.failed.contains(sound)) {
         SoundBuffer buffer = this.buffers.get(sound);
         if (buffer == null) {
            // Variants share one key; for example, shot1.ogg and shot3.ogg in the same folder and
            // namespace both reduce to the same family key, so only the first miss scans the
            // folder.
            if (this.queuedKeys.add(toFamilyKey(sound))) {
               CompletableFuture.runAsync(() -> this.warmFamily(sound), Util.backgroundExecutor());
            }
         } else {
            // The channel is stopped before the static buffer is attached, so whatever it was
            // playing is replaced.
            channel.stop();
            channel.attachStaticBuffer(buffer);
            channel.play();
         }
      }
   }

   public void clear() {
      synchronized (this) {
         this.generation.incrementAndGet();
         // Only the buffers of the context still current are freed; a closed one took its own.
         if (ALC10.alcGetCurrentContext() == this.contextHandle) {
            this.buffers.values().forEach(SoundBuffer::discardAlBuffer);
         }
         this.buffers.clear();
         this.failed.clear();
         this.queuedKeys.clear();
      }
      // Called outside the lock; queueBuild only schedules tasks and returns.
      this.prewarmEvents();
   }

   private void prewarmEvents() {
      SoundManager soundManager = Minecraft.getInstance().getSoundManager();

      for(DeferredHolder<SoundEvent, SoundEvent> holder : PREWARM_EVENTS) {
         ResourceLocation eventId = holder.getId();
         WeighedSoundEvents events = soundManager.getSoundEvent(eventId);
         if (events == null) {
            Log.log("Reverb pre-warm skipped for %s: unknown sound event.", eventId);
         } else {
            int count = 0;

            // Only entries that are themselves Sound instances are queued; any other weighted
            // entry in the list is skipped.
            for(Weighted<Sound> weighted : ((WeighedSoundEventsAccessor)events).getList()) {
               if (weighted instanceof Sound sound && this.queueBuild(sound.getPath())) {
                  ++count;
               }
            }

            if (count > 0) {
               Log.log("Queued %d reverb build(s) for %s.", count, eventId);
            }
         }
      }

   }

   // Strips the trailing variant number and extension, so "shot1.ogg" and "shot2.ogg" share a key
   private static String toFamilyKey(ResourceLocation sound) {
      return sound.getNamespace() + ":" + sound.getPath().replaceFirst("\\d*\\.ogg$", "");
   }

   private void warmFamily(ResourceLocation first) {
      // Splits at the last slash; a path with no folder is built on its own without listing
      // resources.
      int folderEnd = first.getPath().lastIndexOf(47);
      if (folderEnd < 0) {
         this.queueBuild(first);
      } else {
         String prefix = first.getPath().substring(0, folderEnd);
         String stem = first.getPath().substring(folderEnd + 1).replaceFirst("\\d*\\.ogg$", "");
         ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();
         int count = 0;

         // Keeps files in the same folder and namespace whose name is the stem followed by
         // optional digits and .ogg. For example, with first = gun/shot2.ogg, the stem is shot:
         // gun/shot10.ogg matches, but gun/shotgun.ogg does not.
         for(ResourceLocation candidate : resourceManager.listResources(prefix, (loc) -> {
            if (!loc.getNamespace().equals(first.getNamespace())) {
               return false;
            } else {
               return loc.getPath().startsWith(stem, folderEnd + 1) && loc.getPath().substring(folderEnd + 1 + stem.length()).matches("\\d*\\.ogg");
            }
         }).keySet()) {
            if (this.queueBuild(candidate)) {
               ++count;
            }
         }

         if (count > 0) {
            Log.log("Warming reverb cache for %d sound(s) in family %s.", count, toFamilyKey(first));
         }

      }
   }

   /**
    * Returns true only when a new task was scheduled; it returns false when the sound is already
    * built, has failed, or is pending.
    */
   private boolean queueBuild(ResourceLocation sound) {
      if (!this.buffers.containsKey(sound) && !this.failed.contains(sound)) {
         if (!this.pending.add(sound)) {
            return false;
         } else {
            CompletableFuture.runAsync(() -> this.buildAndStore(sound), Util.backgroundExecutor());
            return true;
         }
      } else {
         return false;
      }
   }

   private void buildAndStore(ResourceLocation sound) {
      // The generation is read before the slow decode, so an invalidation during loading is
      // detected when the result is stored.
      int builtGeneration = this.generation.get();
      boolean restart = false;

      try {
         SoundBuffer buffer = this.loadBuffer(sound);
         synchronized (this) {
            if (this.generation.get() != builtGeneration) {
               restart = true;
            } else if (buffer == null) {
               this.failed.add(sound);
            } else {
               this.buffers.put(sound, buffer);
            }
         }
      } finally {
         // Pending is cleared before any restart, because otherwise queueBuild would reject the
         // requeue as a duplicate.
         this.pending.remove(sound);
      }

      if (restart) {
         // A stale result is dropped and the sound is rebuilt under the current generation.
         this.queueBuild(sound);
      }

   }

   /**
    * Returns null and logs when the sound is not mono or when any exception occurs while decoding
    * or processing.
    */
   private @Nullable SoundBuffer loadBuffer(ResourceLocation sound) {
      try {
         FloatArrayList floats;
         AudioFormat format;
         try (InputStream stream = Minecraft.getInstance().getResourceManager().open(sound)) {
            // Initial capacity is five times the stream's available byte count, clamped to between
            // 16384 and 4194304. For example, 100000 bytes gives 500000, and 1000 bytes gives
            // 16384.
            floats = new FloatArrayList((int)Math.min(4194304L, Math.max(16384L, (long)stream.available() * 5L)));
            try (JOrbisAudioStream audioStream = new JOrbisAudioStream(stream)) {
               format = audioStream.getFormat();

               // readChunk pushes decoded samples into floats and returns false once the stream is
               // exhausted.
               while(audioStream.readChunk(floats::add)) {
               }
            }
         }

         if (format.getChannels() != 1) {
            Log.log("Reverb skipped for %s: expected mono, got %d channels.", sound, format.getChannels());
            return null;
         } else {
            // The backing array can be longer than the list, so size is passed as the real sample
            // count.
            float[] out = ReverbSynth.applyReverb(floats.elements(), floats.size(), (int)format.getSampleRate(), ReverbPresets.DEFAULT_PRESET);
            ChunkedSampleByteBuf chunkedSampleByteBuf = new ChunkedSampleByteBuf(out.length * 2);

            for(float v : out) {
               chunkedSampleByteBuf.accept(v);
            }

            return new SoundBuffer(chunkedSampleByteBuf.get(), format);
         }
      } catch (Exception e) {
         Log.log("Failed to build reverb buffer for %s: %s", sound, e.getMessage());
         return null;
      }
   }
}
