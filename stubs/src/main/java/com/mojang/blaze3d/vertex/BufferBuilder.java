// Stand-in for the host's com.mojang.blaze3d.vertex.BufferBuilder.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;
import javax.annotation.Nullable;

// Keeps each vertex's position and colour (what a drawn mesh covers); nothing is drawn.
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private int vertices;
    private float[] positions = new float[24];
    private int[] colors = new int[8];
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    private void ensureBuilding() {
        if (!building) throw new IllegalStateException("Not building!");
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        ensureBuilding();
        if (vertices == colors.length) {
            positions = Arrays.copyOf(positions, vertices * 6);
            colors = Arrays.copyOf(colors, vertices * 2);
        }
        positions[vertices * 3] = x;
        positions[vertices * 3 + 1] = y;
        positions[vertices * 3 + 2] = z;
        colors[vertices++] = -1;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        if (vertices > 0) colors[vertices - 1] = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    @Nullable
    public MeshData build() {
        ensureBuilding();
        building = false;
        if (vertices == 0) return null;
        int indices = mode.indexCount(vertices);
        return new MeshData(new MeshData.DrawState(format, vertices, indices, mode), Arrays.copyOf(positions, vertices * 3),
                Arrays.copyOf(colors, vertices));
    }

    public MeshData buildOrThrow() {
        MeshData data = build();
        if (data == null) throw new IllegalStateException("BufferBuilder was empty");
        return data;
    }
}
