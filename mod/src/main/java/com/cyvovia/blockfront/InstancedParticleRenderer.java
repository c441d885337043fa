package com.cyvovia.blockfront;

import com.google.common.collect.EvictingQueue;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3dc;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.NativeResource;

/**
 * Abstract instanced particle renderer using BufferBuilder-based quad generation
 * and a {@link VertexBuffer} for the quad mesh.
 * <ul>
 *   <li>Quad mesh built via {@link BufferBuilder}</li>
 *   <li>Uploaded to {@link VertexBuffer}</li>
 *   <li>Instance data stored in a persistent {@link MemoryUtil#memAlloc} buffer</li>
 *   <li>Instanced VBO created with the GL API, attributes pointed into the quad's VAO</li>
 *   <li>Shader bound via {@link RenderSystem#setShader}</li>
 * </ul>
 * <p>
 * Subclasses control rendering behavior by overriding:
 * <ul>
 *   <li>{@link #getAttributeCount()} — highest GL attribute location used</li>
 *   <li>{@link #setupAttributes(int)} — configure additional GL attributes</li>
 *   <li>{@link #getInstanceSize()} — bytes per instance</li>
 *   <li>{@link #writeInstance(CustomParticleData, ByteBuffer, float)} — write instance data</li>
 *   <li>{@link #updateTransform(Camera)} — compute or skip quad mesh transform</li>
 * </ul>
 *
 * @param <T> the particle type extending {@link CustomParticleData}
 */
public abstract class InstancedParticleRenderer<T extends CustomParticleData> implements NativeResource {
	/**
	 * Caps every render-state group; the instance buffer is sized for this many instances, so a
	 * group must never hold more.
	 */
	public static final int MAX_INSTANCES = 4096;

	@NotNull
	protected static final VertexFormat FORMAT = VertexFormat.builder()
		.add("Position", VertexFormatElement.POSITION)
		.add("UV0", VertexFormatElement.UV0)
		.build();

	// Instance attribute layout shared by all subclasses (bytes per instance)
	protected static final int INSTANCE_STRIDE = 12  // offset vec3
		+ 4   // size float
		+ 4   // color, 4 unsigned bytes
		+ 12  // UV region vec3
		+ 4;  // int read as two shorts = 36

	@NotNull
	protected final Object2ObjectMap<ParticleRenderState, Collection<T>> particlesByType =
		new Object2ObjectOpenHashMap<>();
	@NotNull
	protected final Matrix4f transform = new Matrix4f();
	@NotNull
	protected final ParticleTransform transformer;
	protected int instanceVbo;
	@Nullable
	protected ByteBuffer instanceData;
	protected VertexBuffer quadBuffer;
	protected boolean initialized = false;
	protected double cameraX, cameraY, cameraZ;

	protected InstancedParticleRenderer(@NotNull ParticleTransform transformer) {
		this.transformer = transformer;
	}

	/**
	 * Reorders an ARGB int into R, G, B, A bytes to match attribute 4's four normalized unsigned
	 * bytes; e.g. 0x80FF2000 is written as FF 20 00 80.
	 */
	private static void writeArgb(@NotNull ByteBuffer buf, int argb) {
		buf.put((byte) ((argb >> 16) & 0xFF));
		buf.put((byte) ((argb >> 8) & 0xFF));
		buf.put((byte) (argb & 0xFF));
		buf.put((byte) ((argb >> 24) & 0xFF));
	}

	// ── Lifecycle ──────────────────────────────────────────────────────────

	/**
	 * Initialize the quad mesh buffer and instance attribute buffer.
	 * Called lazily on the first render.
	 */
	public void init() {
		// Set first, so init runs at most once even if a later step throws.
		this.initialized = true;

		this.quadBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
		// buildQuadMesh leaves the quad's VAO bound, and the enable, pointer and divisor calls
		// below attach to that VAO, so it must run before them.
		this.buildQuadMesh();

		this.instanceVbo = GL15C.glGenBuffers();
		// Sized for MAX_INSTANCES at this renderer's instance size, e.g. 4096 * 36 = 147456 bytes
		// for the base layout.
		this.instanceData = MemoryUtil.memAlloc(MAX_INSTANCES * this.getInstanceSize());

		// Enable attributes 2+ (instance attributes) on the VertexBuffer's VAO
		int attribCount = this.getAttributeCount();
		// Locations 0 and 1 are the quad's own position and UV, already set up by the
		// VertexBuffer.
		for (int i = 2; i <= attribCount; i++) {
			GL20C.glEnableVertexAttribArray(i);
		}

		// Bind instance VBO and configure additional attributes
		GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceVbo);
		// The pointer calls capture whichever buffer is bound to GL_ARRAY_BUFFER, so the instance
		// VBO must be bound here.
		this.setupAttributes(this.getInstanceSize());

		// Set instancing divisor for attributes 2+
		for (int i = 2; i <= attribCount; i++) {
			// Divisor 1 advances these attributes once per instance instead of once per vertex.
			GL33C.glVertexAttribDivisor(i, 1);
		}

		// Unbinding the array buffer leaves the VAO's attribute pointers intact.
		GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
		VertexBuffer.unbind();
	}

	/**
	 * Unit quad in the x=0 plane; it is replaced on the first updateTransform that reports a
	 * change.
	 */
	protected void buildQuadMesh() {
		BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, FORMAT);
		builder.addVertex(0.0f, 0.0f, 0.0f).setUv(0.0f, 1.0f);
		builder.addVertex(0.0f, 0.0f, 1.0f).setUv(1.0f, 1.0f);
		builder.addVertex(0.0f, 1.0f, 1.0f).setUv(1.0f, 0.0f);
		builder.addVertex(0.0f, 1.0f, 0.0f).setUv(0.0f, 0.0f);
		this.quadBuffer.bind();
		this.quadBuffer.upload(builder.buildOrThrow());
	}

	/**
	 * Returns the highest GL attribute location used.
	 * Default: 6 (0=quad pos, 1=quad uv, 2=instOffset, 3=instSize, 4=instColor, 5=instUvRegion, 6=int pair).
	 * Override to add more (e.g., {@link QuaternionParticleRenderer} adds attribute 7=quatRot).
	 */
	protected int getAttributeCount() {
		return 6;
	}

	/**
	 * Configure instance attributes on the instance VBO.
	 * Called while the instance VBO is bound and attributes are enabled.
	 * Subclasses call super() then add their own.
	 * Note: location 6 is an integer attribute (I format); locations 7+ for extensions.
	 */
	protected void setupAttributes(int stride) {
		// Offsets follow writeInstance: 0 offset, 12 size, 16 color, 20 UV region, 32 int pair, 36
		// bytes in total.
		GL20C.glVertexAttribPointer(2, 3, GL11C.GL_FLOAT, false, stride, 0L);
		GL20C.glVertexAttribPointer(3, 1, GL11C.GL_FLOAT, true, stride, 12L);
		GL20C.glVertexAttribPointer(4, 4, GL11C.GL_UNSIGNED_BYTE, true, stride, 16L);
		GL20C.glVertexAttribPointer(5, 3, GL11C.GL_FLOAT, false, stride, 20L);
		// The int written at offset 32 is read as two 16-bit integers, not converted to floats.
		GL30C.glVertexAttribIPointer(6, 2, GL11C.GL_SHORT, stride, 32L);
	}

	// ── Tick ───────────────────────────────────────────────────────────────

	public void tick() {
		// Emptied groups stay in the map; render skips them one by one.
		this.particlesByType.values().forEach(p -> p.removeIf(CustomParticleData::shouldRemove));
	}

	// ── Render ─────────────────────────────────────────────────────────────

	public void render(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer, @NotNull Camera camera, float partialTick) {
		if (!this.initialized) {
			this.init();
		}
		// Only true before the first add or after clearAll, since tick never removes map entries.
		if (this.particlesByType.isEmpty()) {
			return;
		}

		// Stored before writeInstance so instance offsets are camera-relative; subtracting in
		// double before the float cast keeps precision far from the origin.
		Vec3 cameraPos = camera.getPosition();
		this.cameraX = cameraPos.x();
		this.cameraY = cameraPos.y();
		this.cameraZ = cameraPos.z();

		// Let the transform compute or pass through
		this.updateTransform(camera);

		// Render each group with its own blend state
		for (Map.Entry<ParticleRenderState, Collection<T>> entry : this.particlesByType.entrySet()) {
			Collection<T> particles = entry.getValue();
			if (!particles.isEmpty()) {
				this.renderBatch(minecraft, renderer, entry.getKey(), particles, partialTick);
			}
		}
	}

	/**
	 * Returns the byte size of one instance in the instance VBO.
	 */
	protected int getInstanceSize() {
		return INSTANCE_STRIDE;
	}

	// ── Internal rendering ─────────────────────────────────────────────────

	protected void renderBatch(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer,
							   @NotNull ParticleRenderState mode, @NotNull Collection<T> particles,
							   float partialTicks) {
		// Bounded by MAX_INSTANCES through the evicting queue, so count * instanceSize fits the
		// buffer.
		int count = particles.size();
		if (count == 0) {
			return;
		}

		// The limit below makes writing past count instances throw instead of running over the
		// group's share.
		int instanceSize = this.getInstanceSize();

		// Build instance data directly
		instanceData.limit(count * instanceSize).position(0);
		int drawn = 0;
		// Alpha is the top byte of the color; zero-alpha particles take no slot, so drawn
		// can be less than count.
		for (T particle : particles) {
			// Skip fully transparent particles to avoid submitting invisible quads.
			if ((particle.getColor(partialTicks) >>> 24) == 0) {
				continue;
			}
			this.writeInstance(particle, instanceData, partialTicks);
			drawn++;
		}
		// Nothing visible: no upload and no GL state change for this group.
		if (drawn == 0) {
			return;
		}
		// Sets the limit to drawn * instanceSize so the upload sends only the bytes written.
		instanceData.flip();

		// Upload to instance VBO
		GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceVbo);
		// Allocates storage at exactly the drawn size each batch, then fills it from position 0 to
		// the limit.
		GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, (long) drawn * instanceSize, GL15C.GL_STREAM_DRAW);
		GL15C.glBufferSubData(GL15C.GL_ARRAY_BUFFER, 0, instanceData);
		GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);

		// Configure GL state for this group
		mode.setup(minecraft);

		// setup installs the group's shader, so it must run before this lookup.
		ShaderInstance shader = RenderSystem.getShader();
		assert shader != null : "Instanced particle rendering shader is null";

		renderer.lightTexture().turnOnLightLayer();
		shader.setDefaultUniforms(VertexFormat.Mode.QUADS, RenderSystem.getModelViewStack(),
			RenderSystem.getProjectionMatrix(), minecraft.getWindow());
		shader.apply();

		// The quad's VAO carries both the mesh and the instance attribute pointers set in init.
		this.quadBuffer.bind();
		// One draw for the whole group: the quad's indices repeated drawn times, with attributes 2
		// and up stepping per instance.
		GL31.glDrawElementsInstanced(this.quadBuffer.mode.asGLMode, this.quadBuffer.indexCount,
			this.quadBuffer.getIndexType().asGLType, 0L, drawn);
		VertexBuffer.unbind();

		shader.clear();

		// Undoes only what this group's setup changed.
		mode.restore(minecraft);
	}

	/**
	 * Called once per frame before rendering groups. Default rebuilds a transformed quad when the
	 * transformer reports a change.
	 * Override to skip (e.g., {@link QuaternionParticleRenderer} uses a fixed model-space quad).
	 */
	protected void updateTransform(@NotNull Camera camera) {
		// The -1..1 XY quad is passed through the transform and re-uploaded only on a reported
		// change; otherwise the last upload is reused.
		if (this.transformer.computeTransform(camera, this.transform)) {
			BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, FORMAT);
			builder.addVertex(this.transform, -1.0f, -1.0f, 0.0f).setUv(0.0f, 1.0f);
			builder.addVertex(this.transform, 1.0f, -1.0f, 0.0f).setUv(1.0f, 1.0f);
			builder.addVertex(this.transform, 1.0f, 1.0f, 0.0f).setUv(1.0f, 0.0f);
			builder.addVertex(this.transform, -1.0f, 1.0f, 0.0f).setUv(0.0f, 0.0f);
			this.quadBuffer.bind();
			this.quadBuffer.upload(builder.buildOrThrow());
		} else {
			// Still need to bind the quad buffer for the draw call
			this.quadBuffer.bind();
		}
	}

	/**
	 * Writes per-instance data to the buffer.
	 * Default writes the base 36-byte layout (offset, size, color, uvRegion, light).
	 * Subclasses should call super then write extra attributes.
	 */
	protected void writeInstance(@NotNull T particle, @NotNull ByteBuffer buf, float partialTicks) {
		// Called with buf at this instance's start; exactly getInstanceSize bytes must be written,
		// or every later instance misaligns.
		Vector3dc pos = particle.getRenderPosition(partialTicks);

		buf.putFloat((float) (pos.x() - this.cameraX));
		buf.putFloat((float) (pos.y() - this.cameraY));
		buf.putFloat((float) (pos.z() - this.cameraZ));
		buf.putFloat(particle.getQuadSize2(partialTicks));

		writeArgb(buf, particle.getColor(partialTicks));

		// UV region from sprite
		TextureAtlasSprite sprite = particle.getSprite(partialTicks);
		buf.putFloat(sprite.getU0());
		buf.putFloat(sprite.getV0());
		// Third float is the sprite's V span, e.g. V0 0.25 and V1 0.5 give 0.25; no U span is
		// stored.
		buf.putFloat(sprite.getV1() - sprite.getV0());
		// Fills the last 4 of the 36 bytes, read by attribute 6 as two shorts.
		buf.putInt(particle.getPackedLight(partialTicks));
	}

	// ── Public API ─────────────────────────────────────────────────────────

	public void add(@NotNull T particle) {
		// Grouped by getLayer; once a group holds MAX_INSTANCES, each add evicts its oldest
		// particle.
		this.particlesByType.computeIfAbsent(particle.getLayer(),
			k -> EvictingQueue.create(MAX_INSTANCES)).add(particle);
	}

	public void clearAll() {
		this.particlesByType.clear();
		ModLogger.log("Cleared all instanced particles.");
	}

	/**
	 * Includes particles marked for removal until the next tick.
	 */
	public int count() {
		int count = 0;
		for (Collection<T> particles : this.particlesByType.values()) {
			count += particles.size();
		}
		return count;
	}

	// ── Cleanup ────────────────────────────────────────────────────────────

	public void release() {
		// Frees both GL buffers and the native instance memory; must run on the render thread with
		// the GL context current.
		this.quadBuffer.close();
		GL15C.glDeleteBuffers(this.instanceVbo);
		if (this.instanceData != null) {
			MemoryUtil.memFree(this.instanceData);
		}
	}

	/** {@link #release()}, as a native resource frees itself. */
	@Override
	public void free() {
		this.release();
	}
}
