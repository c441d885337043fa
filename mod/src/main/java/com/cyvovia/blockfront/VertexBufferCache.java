/*
 * Keeps vertex buffers by key and closes any that go unused for too long. Each getBuffer hit
 * stamps the buffer with the current tick count, and each tick call advances the count and removes
 * buffers whose stamp is more than MAX_IDLE_TICKS behind. Calling clear closes and drops every
 * buffer at once.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.VertexBuffer;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VertexBufferCache
{
    private static final int MAX_IDLE_TICKS = 20;

    @NotNull
    private final Map<BufferCacheKey, CachedVertexBuffer> buffers = new Object2ObjectOpenHashMap<>();
    private long tickCount;

    public void tick() {
        // The comparison uses the count from before the increment. A buffer last used at tick 10
        // survives at count 30, since 20 is not more than 20, and is closed at count 31.
        final long currentTick = tickCount++;
        final Iterator<CachedVertexBuffer> iter = buffers.values().iterator();
        while (iter.hasNext()) {
            final CachedVertexBuffer buffer = iter.next();
            if (currentTick - buffer.getLastUsedTick() > MAX_IDLE_TICKS) {
                // The buffer is closed before the entry is removed, so an evicted buffer is never
                // left open.
                buffer.closeBuffer();
                iter.remove();
            }
        }
    }

    public @Nullable CachedVertexBuffer getBuffer(@NotNull BufferCacheKey bufferCacheKey) {
        final CachedVertexBuffer buffer = buffers.get(bufferCacheKey);
        if (buffer != null) {
            // Only a successful lookup refreshes the timestamp; a miss returns null and changes
            // nothing.
            buffer.setLastUsedTick(tickCount);
        }
        return buffer;
    }

    public void putBuffer(@NotNull BufferCacheKey bufferCacheKey, @NotNull VertexBuffer vertexBuffer) {
        buffers.put(bufferCacheKey, new CachedVertexBuffer(vertexBuffer, tickCount));
    }

    public void clear() {
        // Every cached buffer is closed before the map is emptied.
        buffers.values().forEach(CachedVertexBuffer::closeBuffer);
        buffers.clear();
    }
}
