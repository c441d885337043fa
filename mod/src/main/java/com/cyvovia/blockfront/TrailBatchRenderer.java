/*
 * Draws all trails of one texture with a single instanced draw call. A four-corner quad is
 * uploaded once into a static vertex buffer. Each instance is one segment between two consecutive
 * trail points, packed as 80 bytes into a native buffer that is uploaded to a second GL buffer
 * whose attributes advance once per instance. For each trail, writeTrail copies history plus the
 * interpolated head into parallel scratch arrays, computeNormals derives a unit direction per
 * point, and writeVertex packs each endpoint. GL objects are created on the first non-empty batch
 * and released by free.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.NativeResource;

public final class TrailBatchRenderer implements NativeResource {
   /**
    * One endpoint is 40 bytes: position (12), direction (12), two widths (8), RGBA bytes (4) and
    * the packed light int (4).
    */
   private static final int SLOT_BYTES = 40;
   private static final int INSTANCE_BYTES = 80;
   /**
    * 4096 instances of 80 bytes gives the 327680-byte native buffer, and writing stops once less
    * than one instance fits.
    */
   private static final int MAX_INSTANCES = 4096;
   /**
    * Cap on visual points per trail in writeTrail.
    */
   private static final int MAX_POINTS = 256;
   private static final int NORMAL_COMPONENTS = 3;
   @NotNull
   private static final VertexFormat VERTEX_FORMAT = VertexFormat.builder().add("Position", VertexFormatElement.POSITION).build();
   private VertexBuffer vertexBuffer;
   private int instanceVbo;
   private ByteBuffer instanceData;
   private boolean initialized = false;
   /**
    * Scratch arrays indexed by visual point and reused across trails start at 64 entries and grow
    * in ensureCapacity; normals holds three floats per point.
    */
   private double[] trailX = new double[64];
   private double[] trailY = new double[64];
   private double[] trailZ = new double[64];
   private float[] ageRatio = new float[64];
   private float[] relativeWidth = new float[64];
   private int[] packedValues = new int[64];
   private float[] normals = new float[192];

   private void initBuffers() {
      this.initialized = true;
      this.vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
      BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, VERTEX_FORMAT);
      // Corners span x from -1 to 1 and y from 0 to 1.
      builder.addVertex(-1.0F, 0.0F, 0.0F);
      builder.addVertex(1.0F, 0.0F, 0.0F);
      builder.addVertex(1.0F, 1.0F, 0.0F);
      builder.addVertex(-1.0F, 1.0F, 0.0F);
      // The instance attribute setup below runs while this buffer is bound, so it is stored with
      // the buffer's vertex array and restored when it is bound for drawing.
      this.vertexBuffer.bind();
      this.vertexBuffer.upload(builder.buildOrThrow());
      this.instanceVbo = GL15C.glGenBuffers();
      this.instanceData = MemoryUtil.memAlloc(327680);

      int base;
      // Attributes 1 to 10 carry the per-instance data, two endpoints of five attributes each.
      for(base = 1; base <= 10; ++base) {
         GL20C.glEnableVertexAttribArray(base);
      }

      GL15C.glBindBuffer(34962, this.instanceVbo);
      base = 80;

      // Each instance holds two points (segment start and end), five attributes per point
      for(int slot = 0; slot < 2; ++slot) {
         // Slot 0 reads from byte 0 and slot 1 from byte 40 of each 80-byte record. For example,
         // slot 1 uses attributes 6 to 10 at offsets 40, 52, 64, 72 and 76.
         int a0 = slot * 5;
         long offset = (long)(slot * 40);
         GL20C.glVertexAttribPointer(a0 + 1, 3, 5126, false, base, offset);
         GL20C.glVertexAttribPointer(a0 + 2, 3, 5126, false, base, offset + 12L);
         GL20C.glVertexAttribPointer(a0 + 3, 2, 5126, false, base, offset + 24L);
         // Color bytes are normalized to 0–1, and the light int at offset 36 is read as two 16-bit
         // components.
         GL20C.glVertexAttribPointer(a0 + 4, 4, 5121, true, base, offset + 32L);
         GL20C.glVertexAttribPointer(a0 + 5, 2, 5122, false, base, offset + 32L + 4L);
      }

      for(base = 1; base <= 10; ++base) {
         // A divisor of 1 makes all four quad corners of an instance read the same 80-byte record.
         GL33C.glVertexAttribDivisor(base, 1);
      }

      GL15C.glBindBuffer(34962, 0);
      VertexBuffer.unbind();
   }

   public void renderBatch(@NotNull Minecraft mc, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, @NotNull ResourceLocation texture, @NotNull List<Trail> trails, float partialTick) {
      if (!trails.isEmpty()) {
         if (!this.initialized) {
            this.initBuffers();
         }

         ShaderInstance shader = TrailShaders.getInstance();
         if (shader != null) {
            Vec3 camPos = camera.getPosition();
            // Resets the write position so each batch fills the buffer from byte 0.
            this.instanceData.clear();
            int instanceCount = 0;

            Trail trail;
            // writeTrail returns the segments it wrote, which are summed into the instance count.
            // All trails share one buffer, and once it is full later trails add nothing.
            for(Iterator trailIterator = trails.iterator(); trailIterator.hasNext(); instanceCount += this.writeTrail(trail, this.instanceData, camPos.x(), camPos.y(), camPos.z(), partialTick)) {
               trail = (Trail)trailIterator.next();
            }

            if (instanceCount != 0) {
               // Sets the limit to the bytes written, so only those are uploaded.
               this.instanceData.flip();
               GL15C.glBindBuffer(34962, this.instanceVbo);
               // The storage is resized to exactly this batch's size before the data is copied in.
               GL15C.glBufferData(34962, (long)instanceCount * 80L, 35040);
               GL15C.glBufferSubData(34962, 0L, this.instanceData);
               GL15C.glBindBuffer(34962, 0);
               RenderSystem.enableDepthTest();
               // Segments are depth-tested against the scene but do not write depth, so
               // overlapping translucent segments do not hide one another.
               RenderSystem.depthMask(false);
               RenderSystem.enableBlend();
               RenderSystem.blendFuncSeparate(770, 771, 1, 771);
               RenderSystem.disableCull();
               RenderSystem.bindTexture(mc.getTextureManager().getTexture(texture).getId());
               // Sets horizontal wrapping to repeat, so texture coordinates past 1 tile instead of
               // clamping.
               GL11.glTexParameteri(3553, 10242, 10497);
               RenderSystem.setShaderTexture(0, texture);
               RenderSystem.setShader(TrailShaders::getInstance);
               gameRenderer.lightTexture().turnOnLightLayer();
               shader.setDefaultUniforms(VertexFormat.Mode.QUADS, RenderSystem.getModelViewStack(), RenderSystem.getProjectionMatrix(), mc.getWindow());
               shader.apply();
               this.vertexBuffer.bind();
               // Draws the quad once per instance, one instance per segment.
               GL31.glDrawElementsInstanced(this.vertexBuffer.mode.asGLMode, this.vertexBuffer.indexCount, this.vertexBuffer.getIndexType().asGLType, 0L, instanceCount);
               VertexBuffer.unbind();
               shader.clear();
               // Restores the depth, blend and cull state changed above.
               RenderSystem.depthMask(true);
               RenderSystem.defaultBlendFunc();
               RenderSystem.disableBlend();
               RenderSystem.enableCull();
            }
         }
      }
   }

   private int writeTrail(@NotNull Trail trail, @NotNull ByteBuffer buffer, double camX, double camY, double camZ, float partialTick) {
      List<TrailPoint> points = trail.getPoints();
      boolean showHead = trail.hasTrail();
      // With 10 history points and a live head there are 11 visual points and 10 segments. The
      // total never exceeds 256.
      int totalVisualPoints = Math.min(points.size() + (showHead ? 1 : 0), 256);
      // Fewer than two points cannot form a segment.
      if (totalVisualPoints < 2) {
         return 0;
      } else {
         this.ensureCapacity(totalVisualPoints);
         float lifetime = (float)trail.getLifetime();
         int historyPoints = showHead ? totalVisualPoints - 1 : totalVisualPoints;
         // When the cap applies, only the newest history points are taken: 300 points plus a head
         // give 255 history points starting at index 45.
         int historyStart = points.size() - historyPoints;
         float spacing = trail.getSpacing();

         int i;
         TrailPoint p;
         for(i = 0; i < historyPoints; ++i) {
            p = (TrailPoint)points.get(historyStart + i);
            this.trailX[i] = p.posX;
            this.trailY[i] = p.posY;
            this.trailZ[i] = p.posZ;
            // Adding partialTick smooths age between ticks: age 9, partialTick 0.5 and lifetime 20
            // give 0.475, clamped to at most 1.
            this.ageRatio[i] = Math.min(1.0F, ((float)p.age + partialTick) / lifetime);
            // Cumulative length measured in spacing units: length 12 with spacing 4 gives 3.
            this.relativeWidth[i] = (float)(p.length / (double)spacing);
            this.packedValues[i] = p.packedLight;
         }

         if (showHead) {
            i = totalVisualPoints - 1;
            this.trailX[i] = trail.interpolateX(partialTick);
            this.trailY[i] = trail.interpolateY(partialTick);
            this.trailZ[i] = trail.interpolateZ(partialTick);
            // The head counts as brand new, so it uses the start width and no age fade.
            this.ageRatio[i] = 0.0F;
            this.relativeWidth[i] = (float)(trail.interpolateLength(partialTick) / (double)spacing);
            this.packedValues[i] = trail.getLight();
         }

         this.computeNormals(totalVisualPoints);
         int color = trail.getColor();
         int alpha = color >> 24 & 255;
         float startWidth = trail.getStartWidth();
         float endWidth = trail.getEndWidth();
         int quadsToRender = 0;

         // Writes one instance per pair of consecutive points and stops early when under 80 bytes
         // remain, so a trail can be cut off partway through a full batch.
         for(int segment = 0; segment < totalVisualPoints - 1 && buffer.remaining() >= 80; ++segment) {
            this.writeVertex(buffer, segment, camX, camY, camZ, startWidth, endWidth, color, alpha);
            this.writeVertex(buffer, segment + 1, camX, camY, camZ, startWidth, endWidth, color, alpha);
            ++quadsToRender;
         }

         return quadsToRender;
      }
   }

   private void writeVertex(@NotNull ByteBuffer b, int i, double camX, double camY, double camZ, float startWidth, float endWidth, int color, int alpha) {
      // Point 0 gets alpha 0 from the rim factor, and point 3 onward gets the full rim factor.
      float age = this.ageRatio[i];
      // Fade in over the first three points of the trail
      float rim = Math.min(1.0F, (float)i / 3.0F);
      // The camera is subtracted in double before narrowing to float, keeping precision far from
      // the world origin.
      b.putFloat((float)(this.trailX[i] - camX));
      b.putFloat((float)(this.trailY[i] - camY));
      b.putFloat((float)(this.trailZ[i] - camZ));
      b.putFloat(this.normals[i * 3]);
      b.putFloat(this.normals[i * 3 + 1]);
      b.putFloat(this.normals[i * 3 + 2]);
      // Width blends from start to end by age ratio: age 0.25, start 2 and end 1 give 1.75.
      b.putFloat(Mth.lerp(age, startWidth, endWidth));
      b.putFloat(this.relativeWidth[i]);
      b.put((byte)(color >> 16 & 255));
      b.put((byte)(color >> 8 & 255));
      b.put((byte)(color & 255));
      // Alpha 255, age ratio 0.5 and point 1 (rim 1/3) give 42 after truncation.
      b.put((byte)((int)((float)alpha * (1.0F - age) * rim)));
      b.putInt(this.packedValues[i]);
   }

   private void computeNormals(int count) {
      for(int i = 0; i < count; ++i) {
         // Uses the neighbours on both sides, or the point itself and its single neighbour at
         // either end, so the first point looks toward point 1.
         int iPrev = Math.max(0, i - 1);
         int iNext = Math.min(count - 1, i + 1);
         float dx = (float)(this.trailX[iNext] - this.trailX[iPrev]);
         float dy = (float)(this.trailY[iNext] - this.trailY[iPrev]);
         float dz = (float)(this.trailZ[iNext] - this.trailZ[iPrev]);
         float lenSq = dx * dx + dy * dy + dz * dz;
         float nx;
         float ny;
         float nz;
         // Coincident neighbours reuse the previous point's direction, and the first point falls
         // back to straight up.
         if (lenSq > 1.0E-8F) {
            float invLen = 1.0F / Mth.sqrt(lenSq);
            nx = dx * invLen;
            ny = dy * invLen;
            nz = dz * invLen;
         } else if (i > 0) {
            nx = this.normals[(i - 1) * 3];
            ny = this.normals[(i - 1) * 3 + 1];
            nz = this.normals[(i - 1) * 3 + 2];
         } else {
            nx = 0.0F;
            ny = 1.0F;
            nz = 0.0F;
         }

         this.normals[i * 3] = nx;
         this.normals[i * 3 + 1] = ny;
         this.normals[i * 3 + 2] = nz;
      }

   }

   private void ensureCapacity(int required) {
      if (this.trailX.length < required) {
         // Rounds up to the next power of two: 65 or 100 both give 128. Old contents are
         // discarded, since writeTrail refills every entry it reads.
         int newCap = Integer.highestOneBit(required - 1) << 1;
         this.trailX = new double[newCap];
         this.trailY = new double[newCap];
         this.trailZ = new double[newCap];
         this.ageRatio = new float[newCap];
         this.relativeWidth = new float[newCap];
         this.packedValues = new int[newCap];
         this.normals = new float[newCap * 3];
      }
   }

   /**
    * Each resource is released only if it was created, so this also works before the first batch.
    */
   public void free() {
      if (this.vertexBuffer != null) {
         this.vertexBuffer.close();
      }

      if (this.instanceVbo != 0) {
         GL15C.glDeleteBuffers(this.instanceVbo);
      }

      if (this.instanceData != null) {
         MemoryUtil.memFree(this.instanceData);
      }

   }
}
