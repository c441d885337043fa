package com.cyvovia.blockfront;

import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.SoundBuffer;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.ChunkedSampleByteBuf;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.openal.ALC10;

/**
 * Decodes, reverb-processes, and caches {@link SoundBuffer} instances, then plays
 * them on a given AL {@link Channel}.
 *
 * <h3>Caching</h3>
 * <p>The cache decodes and processes each location once and reuses the
 *    {@link SoundBuffer} for every subsequent play.</p>
 *
 * <h3>Threading</h3>
 * <p>Internal cache state is not synchronised.</p>
 *
 * <h3>OpenAL context safety</h3>
 * <p>AL buffer names belong to the OpenAL context they were generated under.  The cache
 *    tracks the active context handle and flushes all cached buffers whenever it
 *    changes, so stale buffers are never attached under a new context.</p>
 *
 * <h3>Error handling</h3>
 * <p>Any exception during decoding (missing resource, unsupported format, etc.) is caught
 *    and logged, and the location is marked as failed so it is not retried until the
 *    OpenAL context changes.</p>
 *
 * @see ReverbProcessor
 * @see ReverbPresets
 * @see ReverbConfig
 */
@OnlyIn(Dist.CLIENT)
public final class ReverbBufferCache {

    /**
     * Created eagerly when the class loads.
     */
    @OnlyIn(Dist.CLIENT)
    private static final ReverbBufferCache INSTANCE = new ReverbBufferCache();

    /** Cached reverb-processed buffers keyed by the original sound resource location. */
    private final Map<ResourceLocation, SoundBuffer> buffers = new Object2ObjectOpenHashMap<>();

    /** Locations that have previously failed to decode — skipped to avoid repeated log spam. */
    private final Set<ResourceLocation> failedLocations = new ObjectOpenHashSet<>();

    /**
     * The OpenAL context handle that was active when {@link #buffers} was last populated.
     * When {@link ALC10#alcGetCurrentContext()} returns a different value the cache is
     * flushed so that stale AL buffer names from another context are never reused.
     */
    private long alContext = 0L;

    private ReverbBufferCache() {}

    /**
     * @return the singleton instance of this cache
     */
    @OnlyIn(Dist.CLIENT)
    public static ReverbBufferCache getInstance() {
        return INSTANCE;
    }

    /**
     * Plays a reverb-processed version of the given sound on the provided AL channel.
     *
     * <p>On the first call for a given {@code location}, the dry sound is decoded from
     *    OGG, processed with {@link ReverbProcessor}, and cached.  Subsequent calls
     *    reuse the cached buffer immediately.</p>
     *
     * <p>The channel is given a static buffer — no streaming — so the sound is fully
     *    baked before it starts playing.</p>
     *
     * @param channel    the AL channel to play the sound on
     * @param location   resource location of the dry sound
     */
    public void playReverb(Channel channel, ResourceLocation location) {
        // A zero handle means no context is current, so no AL buffer can be created or attached.
        final long currentContext = ALC10.alcGetCurrentContext();
        if (currentContext == 0L) {
            // No active AL context — skip.
            return;
        }
        // Also true on the first call, as alContext starts at 0 and a zero context returns above.
        if (currentContext != this.alContext) {
            // Context changed: all cached AL buffer names belong to the old context
            // and must not be used under the new one.
            this.buffers.clear();
            // Failures are forgotten too, so each location gets one more attempt per context.
            this.failedLocations.clear();
            this.alContext = currentContext;
        }
        // Non-mono sources are marked failed as well and are skipped for the rest of this context.
        if (this.failedLocations.contains(location)) {
            return;
        }
        SoundBuffer buffer = this.buffers.get(location);
        if (buffer == null) {
            // The first play decodes, processes and packs on the calling thread; cost grows with
            // sound length plus the tail.
            buffer = buildBuffer(location);
            if (buffer == null) {
                this.failedLocations.add(location);
                return;
            }
            this.buffers.put(location, buffer);
        }
        // OpenAL will not change the buffer of a playing source, so the channel is stopped first.
        channel.stop();
        channel.attachStaticBuffer(buffer);
        channel.play();
    }

    /**
     * Decodes the sound at {@code location} from the game's resources, applies
     * the default reverb effect, and packs the result into a {@link SoundBuffer}.
     *
     * <p>Logs and returns {@code null} on any error.</p>
     *
     * @param location resource location of the OGG file
     * @return the processed {@link SoundBuffer}, or {@code null} if decoding failed
     */
    @Nullable
    private SoundBuffer buildBuffer(ResourceLocation location) {
        try {
            ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();

            // Decode OGG → collect all PCM float samples via the chunk reader.
            FloatArrayList samples = new FloatArrayList();
            AudioFormat format;
            // Both streams are closed before processing starts.
            try (InputStream stream = resourceManager.open(location);
                 JOrbisAudioStream oggStream = new JOrbisAudioStream(stream)) {

                format = oggStream.getFormat();
                // readChunk returns false at end of stream; the consumer collects every sample, so
                // the loop has no body.
                while (oggStream.readChunk(samples::add)) {}
            }

            // Reverb processing only supports mono input; other formats are skipped.
            if (format.getChannels() != 1) {
                BFLog.log("Reverb skipped for %s: expected mono, got %d channels.", location, format.getChannels());
                return null;
            }

            // Apply reverb (mono in → mono out, longer buffer).
            float[] processed = ReverbProcessor.applyReverb(
                    samples.toFloatArray(),
                    (int)format.getSampleRate(),
                    ReverbPresets.DEFAULT_CONFIG
            );

            // Pack mono float samples into 16-bit PCM.
            ChunkedSampleByteBuf byteBuf = new ChunkedSampleByteBuf(processed.length * 2);
            for (float s : processed) {
                byteBuf.accept(s);
            }
            ByteBuffer pcmBuffer = byteBuf.get();

            // The decoder's format is reused: processing keeps the sample rate and channel count
            // and only makes the buffer longer.
            return new SoundBuffer(pcmBuffer, format);

        } catch (Exception e) {
            // Catches any exception from reading, decoding, processing or packing; the caller
            // marks the location failed.
            BFLog.log("Failed to build reverb buffer for %s: %s", location, e.getMessage());
            return null;
        }
    }
}
