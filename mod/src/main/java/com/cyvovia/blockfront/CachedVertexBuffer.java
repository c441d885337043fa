/*
 * Pairs a vertex buffer with the tick at which it was last used, so VertexBufferCache can close
 * buffers that have been idle too long; freeing it as a native resource closes the wrapped buffer.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.VertexBuffer;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.system.NativeResource;

public final class CachedVertexBuffer implements NativeResource {

    @NotNull
    private final VertexBuffer buffer;
    /**
     * Compared with the cache's tick counter to decide when the buffer is evicted.
     */
    private long lastUsedTick;

    public CachedVertexBuffer(@NotNull VertexBuffer buffer, long lastUsedTick) {
        this.buffer = buffer;
        this.lastUsedTick = lastUsedTick;
    }

    /**
     * Releases the wrapped buffer, which must not be used after this.
     */
    public void closeBuffer() {
        this.buffer.close();
    }

    /** Frees the wrapped buffer (NativeResource). */
    @Override
    public void free() {
        this.closeBuffer();
    }

    public @NotNull VertexBuffer getBuffer() {
        return this.buffer;
    }

    public long getLastUsedTick() {
        return this.lastUsedTick;
    }

    public void setLastUsedTick(long lastUsedTick) {
        this.lastUsedTick = lastUsedTick;
    }
}
