package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

import net.minecraft.client.Camera;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL20C;

/**
 * Instanced renderer for {@link RotatedParticleData} particles.
 * <p>
 * Uses a centered quad in the XY plane from (-1,-1) to (1,1).
 * <p>
 * Extends the base 36-byte per-instance layout with a quaternion (4 floats)
 * at attribute location 7.
 */
public class QuaternionParticleRenderer extends InstancedParticleRenderer<RotatedParticleData> {

	/**
	 * 36 base bytes + 4 quaternion floats = 52 bytes per instance.
	 */
	static final int INSTANCE_BYTES = 9 * Float.BYTES + 4 * Float.BYTES;

	/**
	 * The transform is never consulted; updateTransform is overridden to only bind.
	 */
	public QuaternionParticleRenderer() {
		super(new ParticleTransform.IdentityTransform());
	}

	/**
	 * Build a centered quad in the XY plane from (-1,-1,0) to (1,1,0).
	 */
	@Override
	protected void buildQuadMesh() {
		// Fixed model-space quad, uploaded once in init; rotation comes per instance from
		// attribute 7.
		BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, FORMAT);
		builder.addVertex(-1.0f, -1.0f, 0.0f).setUv(0.0f, 1.0f);
		builder.addVertex(1.0f, -1.0f, 0.0f).setUv(1.0f, 1.0f);
		builder.addVertex(1.0f, 1.0f, 0.0f).setUv(1.0f, 0.0f);
		builder.addVertex(-1.0f, 1.0f, 0.0f).setUv(0.0f, 0.0f);
		this.quadBuffer.bind();
		this.quadBuffer.upload(builder.buildOrThrow());
	}

	@Override
	protected int getAttributeCount() {
		// Must match the highest location set up, so init enables location 7 and sets its divisor.
		return 7; // base 6 + rotation (location 7)
	}

	@Override
	protected void setupAttributes(int stride) {
		// Base attributes 2-6 (offset, size, color, uvRegion, alpha)
		super.setupAttributes(stride);

		// Rotation (location 7, 4 floats — quaternion)
		int offset = INSTANCE_STRIDE;
		// Offset 36 places the quaternion right after the base layout; stride is INSTANCE_BYTES,
		// 52.
		GL20C.glVertexAttribPointer(7, 4, GL11C.GL_FLOAT, false, stride, offset);
	}

	@Override
	protected void updateTransform(@NotNull Camera camera) {
		// Model-space quad — no camera transform needed, always bind
		this.quadBuffer.bind();
	}

	@Override
	protected int getInstanceSize() {
		// 52 bytes, so the instance buffer holds 4096 * 52 = 212992 bytes.
		return INSTANCE_BYTES;
	}

	@Override
	protected void writeInstance(@NotNull RotatedParticleData particle, @NotNull ByteBuffer buf, float partialTicks) {
		// Write all base attributes (position, size, color, uvRegion, alpha)
		super.writeInstance(particle, buf, partialTicks);

		// Quaternion rotation (4 floats: x, y, z, w)
		Quaternionf q = particle.getRotation(partialTicks);
		// Order x, y, z, w fills bytes 36 to 51 of the instance.
		buf.putFloat(q.x());
		buf.putFloat(q.y());
		buf.putFloat(q.z());
		buf.putFloat(q.w());
	}
}
