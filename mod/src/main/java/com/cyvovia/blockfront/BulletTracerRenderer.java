/*
 * Draws every live bullet tracer with one instanced draw call. A unit quad is built once, lazily,
 * on the first render that has tracers, and a second GL buffer holds one 36-byte record per tracer
 * that is rewritten each frame. Attribute slots 1 to 5 read that record with a divisor of 1, so
 * every copy of the quad gets its own tail, head, width and colours. free releases both buffers.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.nio.ByteBuffer;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.NativeResource;

public final class BulletTracerRenderer implements NativeResource {
   /**
    * Seven floats (tail xyz, head xyz, width) take 28 bytes, and two packed RGBA colours take 4
    * bytes each, giving 36. The attribute offsets 0, 12, 24, 28 and 32 follow from this layout.
    */
   private static final int INSTANCE_STRIDE = 36;
   private static final float MIN_WIDTH_UNITS = 0.0005F;
   /**
    * This is the lower bound for a tracer's body length in blocks, so a drawn tracer never
    * collapses to a zero-length segment.
    */
   private static final double MIN_DISTANCE = 0.01;
   @NotNull
   private static final VertexFormat QUAD_FORMAT = VertexFormat.builder().add("Position", VertexFormatElement.POSITION).build();
   private VertexBuffer vertexBuffer;
   private int instanceBuffer;
   /**
    * The flag is set at the start of initBuffers, so render builds the buffers at most once.
    */
   private boolean initialized = false;

   /**
    * The quad's corners span x from -1 to 1 and y from 0 to 1. Everything that places a copy in
    * the world comes from the per-instance attributes. This must run on the render thread because
    * it uses the render-thread tesselator.
    */
   private void initBuffers() {
      this.initialized = true;
      this.vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
      BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, QUAD_FORMAT);
      builder.addVertex(-1.0F, 0.0F, 0.0F);
      builder.addVertex(1.0F, 0.0F, 0.0F);
      builder.addVertex(1.0F, 1.0F, 0.0F);
      builder.addVertex(-1.0F, 1.0F, 0.0F);
      this.vertexBuffer.bind();
      // upload writes into whatever buffer is bound, so bind has to come first.
      this.vertexBuffer.upload(builder.buildOrThrow());
      // Only the attribute layout is set for this buffer here; render refills its contents every
      // frame.
      this.instanceBuffer = GL15C.glGenBuffers();

      // Slot 0 is the quad's own position, so the instance data uses slots 1 to 5.
      for (int loc = 1; loc <= 5; loc++) {
         GL20C.glEnableVertexAttribArray(loc);
      }

      // Per instance: tail xyz, head xyz, width, two RGBA colours
      GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);
      GL20C.glVertexAttribPointer(1, 3, GL11C.GL_FLOAT, false, INSTANCE_STRIDE, 0L);
      GL20C.glVertexAttribPointer(2, 3, GL11C.GL_FLOAT, false, INSTANCE_STRIDE, 12L);
      GL20C.glVertexAttribPointer(3, 1, GL11C.GL_FLOAT, false, INSTANCE_STRIDE, 24L);
      // Normalized is true, so each colour byte from 0 to 255 reaches the shader as 0.0 to 1.0.
      GL20C.glVertexAttribPointer(4, 4, GL11C.GL_UNSIGNED_BYTE, true, INSTANCE_STRIDE, 28L);
      GL20C.glVertexAttribPointer(5, 4, GL11C.GL_UNSIGNED_BYTE, true, INSTANCE_STRIDE, 32L);

      // A divisor of 1 makes a slot advance once per instance instead of once per vertex, so all
      // four corners of a quad read the same record.
      for (int div = 1; div <= 5; div++) {
         GL33C.glVertexAttribDivisor(div, 1);
      }

      // Unbinding is allowed here because each attribute pointer keeps the buffer that was bound
      // when glVertexAttribPointer ran.
      GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
      VertexBuffer.unbind();
   }

   /**
    * With 3 tracers the instance buffer is reallocated to 3 × 36 = 108 bytes, filled in list
    * order, and the quad is drawn 3 times.
    */
   public void render(@NotNull Minecraft minecraft, @NotNull Camera camera, @NotNull List<StrikeArea> tracers, float partialTick) {
      if (tracers.isEmpty()) {
         return;
      }

      if (!this.initialized) {
         this.initBuffers();
      }

      ShaderInstance shader = BulletTracerShaders.getShader();
      // The shader stays null until the registration callback has stored it, so frames before that
      // draw nothing.
      if (shader == null) {
         return;
      }

      Vec3 cam = camera.getPosition();
      double camX = cam.x();
      double camY = cam.y();
      double camZ = cam.z();
      int count = tracers.size();
      int dataSize = count * INSTANCE_STRIDE;
      GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);
      // Passing only a size reallocates storage of exactly this frame's length, without copying
      // any data into it.
      GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, (long)dataSize, GL15C.GL_STREAM_DRAW);
      // glMapBuffer can return null. In that case the records are written to native memory instead
      // and copied in with glBufferSubData.
      ByteBuffer mapped = GL15C.glMapBuffer(GL15C.GL_ARRAY_BUFFER, GL15C.GL_WRITE_ONLY);
      boolean usedMapped = mapped != null;
      if (!usedMapped) {
         mapped = MemoryUtil.memAlloc(dataSize);
      }

      // Each writeTracer call advances the buffer position by exactly 36 bytes.
      for (StrikeArea tracer : tracers) {
         this.writeTracer(tracer, mapped, camX, camY, camZ, partialTick);
      }

      if (usedMapped) {
         // The buffer has to be unmapped before the draw can read it.
         GL15C.glUnmapBuffer(GL15C.GL_ARRAY_BUFFER);
      } else {
         // The writes left the position at the end of the data. rewind sets it back to 0 so
         // glBufferSubData uploads all dataSize bytes.
         mapped.rewind();
         GL15C.glBufferSubData(GL15C.GL_ARRAY_BUFFER, 0L, mapped);
         MemoryUtil.memFree(mapped);
      }

      GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
      // Depth testing and depth writes stay on, blending is on, and culling is off so the quad is
      // visible from either side.
      RenderSystem.enableDepthTest();
      RenderSystem.depthMask(true);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      RenderSystem.disableCull();
      RenderSystem.setShader(BulletTracerShaders::getShader);
      // This fills the projection and model-view uniforms before apply binds the program.
      shader.setDefaultUniforms(VertexFormat.Mode.QUADS, RenderSystem.getModelViewStack(), RenderSystem.getProjectionMatrix(), minecraft.getWindow());
      shader.apply();
      this.vertexBuffer.bind();
      // The index count and type come from the quad's upload, and count sets how many instances
      // are drawn.
      GL31.glDrawElementsInstanced(
         this.vertexBuffer.mode.asGLMode, this.vertexBuffer.indexCount, this.vertexBuffer.getIndexType().asGLType, 0L, count
      );
      VertexBuffer.unbind();
      // Blending is switched off and culling back on after the draw.
      shader.clear();
      RenderSystem.depthMask(true);
      RenderSystem.defaultBlendFunc();
      RenderSystem.disableBlend();
      RenderSystem.enableCull();
   }

   /**
    * The point between tail and head at partialTick is used only for its distance from the origin,
    * capped at the origin-to-target distance. The tip is placed along direction at that distance.
    * The body length is the range still left to travel, capped at that distance and floored at
    * MIN_DISTANCE. Example: origin at 0 and target at x=100 give a tip at 100 after arrival; with
    * a travel range of 80 and an interpolated travelled distance of 70, the body is 10, so the
    * tail sits at x=90. Camera coordinates are subtracted before the cast to float.
    */
   private void writeTracer(@NotNull StrikeArea tracer, @NotNull ByteBuffer buf, double camX, double camY, double camZ, float partialTick) {
      Vec3 head = tracer.getHead();
      Vec3 tail = tracer.getTail();
      Vec3 target = tracer.getTarget();
      Vec3 origin = tracer.getOrigin();
      Vec3 dir = tracer.getDirection();
      double ix = tail.x + (head.x - tail.x) * partialTick;
      double iy = tail.y + (head.y - tail.y) * partialTick;
      double iz = tail.z + (head.z - tail.z) * partialTick;
      double arcDist = Math.min(Math.sqrt((ix - origin.x) * (ix - origin.x) + (iy - origin.y) * (iy - origin.y) + (iz - origin.z) * (iz - origin.z)), origin.distanceTo(target));
      double bodyLen = Math.max(MIN_DISTANCE, Math.min(tracer.getTravelRange() - tracer.getInterpolatedTraveled(partialTick), arcDist));
      double tipX = origin.x + dir.x * arcDist;
      double tipY = origin.y + dir.y * arcDist;
      double tipZ = origin.z + dir.z * arcDist;
      float tailX = (float)(tipX - dir.x * bodyLen - camX);
      float tailY = (float)(tipY - dir.y * bodyLen - camY);
      float tailZ = (float)(tipZ - dir.z * bodyLen - camZ);
      float headX = (float)(tipX - camX);
      float headY = (float)(tipY - camY);
      float headZ = (float)(tipZ - camZ);
      // The default width of 2.5 becomes 0.00125.
      float width = tracer.getWidth() * 0.0005F;
      buf.putFloat(tailX);
      buf.putFloat(tailY);
      buf.putFloat(tailZ);
      buf.putFloat(headX);
      buf.putFloat(headY);
      buf.putFloat(headZ);
      buf.putFloat(width);
      int color = tracer.getColor();
      int headColor = color;
      float fade = tracer.getFade(partialTick);
      // While fade is below 1, the tail colour is derived from it through
      // PositionHelper.withAlpha. Once fade reaches 1, both ends share the same colour.
      int tailColor = fade < 1.0F ? PositionHelper.withAlpha(color, fade) : color;
      // The head colour is written first because it fills slot 4, and the tail colour fills slot
      // 5.
      putColor(buf, headColor);
      putColor(buf, tailColor);
   }

   /**
    * The ARGB int is written in R, G, B, A byte order. For example, 0x80FF2010 becomes FF 20 10
    * 80.
    */
   private static void putColor(@NotNull ByteBuffer buf, int argb) {
      buf.put((byte)(argb >> 16 & 0xFF));
      buf.put((byte)(argb >> 8 & 0xFF));
      buf.put((byte)(argb & 0xFF));
      buf.put((byte)(argb >> 24 & 0xFF));
   }

   @Override
   public void free() {
      // These checks make free do nothing if render never built the buffers.
      if (this.vertexBuffer != null) {
         this.vertexBuffer.close();
      }

      if (this.instanceBuffer != 0) {
         GL15C.glDeleteBuffers(this.instanceBuffer);
      }
   }
}
