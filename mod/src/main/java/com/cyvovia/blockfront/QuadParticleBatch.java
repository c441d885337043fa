/*
 * Instanced batch for QuadParticle that draws its own flat quad with no orientation matrix, since
 * its source is NullMatrixSource. Each instance is turned by its own quaternion. An instance takes
 * STRIDE bytes: the base data written by ParticleBatch, then the quaternion as four floats.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

import net.minecraft.client.Camera;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.lwjgl.opengl.GL20C;

public class QuadParticleBatch extends ParticleBatch<QuadParticle> {

    static final int STRIDE = 52; // 36-byte base instance + 16-byte quaternion

    public QuadParticleBatch() {
        super(new MatrixSource.NullMatrixSource());
    }

    @Override
    protected void buildQuadMesh() {
        BufferBuilder buffer = RenderSystem.renderThreadTesselator()
                .begin(VertexFormat.Mode.QUADS, this.format);

        // 2D quad in XY plane [-1, 1] with UVs
        buffer.addVertex(-1, -1, 0).setUv(0, 1);
        buffer.addVertex(1, -1, 0).setUv(1, 1);
        buffer.addVertex(1, 1, 0).setUv(1, 0);
        buffer.addVertex(-1, 1, 0).setUv(0, 0);

        this.vertexBuffer.bind();
        // The upload goes into this batch's vertex buffer, which is bound just before.
        this.vertexBuffer.upload(buffer.buildOrThrow());
    }

    @Override
    protected int getAttributeIndex() {
        return 7;
    }

    /**
     * Four floats (16 bytes) at offset 36 for quaternion.
     */
    @Override
    protected void setupAttributes(int quadStride) {
        super.setupAttributes(quadStride);

        // Same index that getAttributeIndex returns.
        int ATTR_ROTATION_QUAD = 7;
        // Offset 36 sits right after the base instance data; 36 + 4 floats × 4 bytes = 52, which
        // is STRIDE.
        GL20C.glVertexAttribPointer(ATTR_ROTATION_QUAD, 4, GL20C.GL_FLOAT, false, quadStride, 36L);
    }

    @Override
    protected void bindMesh(@NotNull Camera camera) {
        this.vertexBuffer.bind();
    }

    @Override
    protected int getInstanceSize() {
        return STRIDE;
    }

    @Override
    protected void writeInstance(@NotNull QuadParticle particle, @NotNull ByteBuffer byteBuffer, float partialTicks) {
        super.writeInstance(particle, byteBuffer, partialTicks);
        // Written after the base fields so the quaternion lands at offset 36, in x, y, z, w order
        // to match the attribute pointer.
        Quaternionf q = particle.getRotation(partialTicks);
        byteBuffer.putFloat(q.x());
        byteBuffer.putFloat(q.y());
        byteBuffer.putFloat(q.z());
        byteBuffer.putFloat(q.w());
    }
}
