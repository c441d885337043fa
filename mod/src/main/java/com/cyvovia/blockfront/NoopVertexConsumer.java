/*
 * Serves as a VertexConsumer that drops every vertex: each overridden method returns the same
 * object and stores nothing. The private constructor leaves INSTANCE as the only instance.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link VertexConsumer} that discards every call.
 *
 * <p>Stateless and safe to share.
 */
public final class NoopVertexConsumer implements VertexConsumer {

    @NotNull
    public static final NoopVertexConsumer INSTANCE = new NoopVertexConsumer();

    private NoopVertexConsumer() {
    }

    /**
     * Returning this rather than null lets callers chain the next setter without checks.
     */
    @Override
    @NotNull
    public VertexConsumer addVertex(float x, float y, float z) {
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    @NotNull
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
