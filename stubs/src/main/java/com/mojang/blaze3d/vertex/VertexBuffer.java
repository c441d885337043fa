// Stand-in for the host's com.mojang.blaze3d.vertex.VertexBuffer.
package com.mojang.blaze3d.vertex;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

// Keeps what was uploaded (format, mode, counts); no GPU memory is used.
public class VertexBuffer implements AutoCloseable {
    private static VertexBuffer bound;
    @Nullable
    private VertexFormat format;
    public VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    public int indexCount;
    private int vertexCount;
    private boolean closed;

    public VertexBuffer(Usage usage) {
    }

    public void bind() {
        bound = this;
    }

    public static void unbind() {
        bound = null;
    }

    public void upload(MeshData mesh) {
        if (closed) throw new IllegalStateException("VertexBuffer closed");
        MeshData.DrawState state = mesh.drawState();
        this.format = state.format();
        this.mode = state.mode();
        this.vertexCount = state.vertexCount();
        this.indexCount = state.indexCount();
        mesh.close();
    }

    public VertexFormat.IndexType getIndexType() {
        return VertexFormat.IndexType.least(vertexCount);
    }

    @Nullable
    public VertexFormat getFormat() {
        return format;
    }

    public boolean isInvalid() {
        return closed;
    }

    public void draw() {
    }

    public void drawWithShader(Matrix4f modelView, Matrix4f projection, @Nullable ShaderInstance shader) {
    }

    @Override
    public void close() {
        closed = true;
        if (bound == this) bound = null;
    }

    public enum Usage {
        STATIC, DYNAMIC
    }
}
