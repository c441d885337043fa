// Stand-in for the host's com.mojang.blaze3d.vertex.MeshData.
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    private final DrawState drawState;
    private final float[] positions;
    private final int[] colors;
    private boolean closed;

    public MeshData(DrawState drawState) {
        this(drawState, new float[0], new int[0]);
    }

    public MeshData(DrawState drawState, float[] positions, int[] colors) {
        this.drawState = drawState;
        this.positions = positions;
        this.colors = colors;
    }

    /** x, y, z of each vertex. */
    public float[] positions() {
        return positions;
    }

    /** ARGB colour of each vertex (white where none was set). */
    public int[] colors() {
        return colors;
    }

    public DrawState drawState() {
        return drawState;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public record DrawState(VertexFormat format, int vertexCount, int indexCount, VertexFormat.Mode mode) {
    }
}
