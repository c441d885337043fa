/*
 * Draws ribbon trails with one instanced draw call per texture batch. renderBatch lazily builds a
 * shared quad and a per-instance buffer. appendTrail then turns each Trail into control points,
 * smooths them (smoothPoints) and resamples them along a centripetal Catmull-Rom curve
 * (subdivide). It derives per-sample widths (computeLimits) and normals (computeNormals), and
 * writes one instance per pair of neighbouring samples (putVertex). The control arrays (ctrl*,
 * ageFractions, vCoords, fades, pointFlags) and the sample arrays (point*, segmentT, widths,
 * alphas, packedLight, normals, uCoords) are scratch state shared by every trail, so these steps
 * must run in this order for one trail before the next trail starts.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.nio.ByteBuffer;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.NativeResource;

/**
 * Owns a GL vertex buffer, a GL buffer name and a native memory block, which free() releases. None
 * of them exist until the first renderBatch call with a non-empty list.
 */
public final class TrailInstanceRenderer implements NativeResource {

    /**
     * Position-only format for the shared quad: the corner positions are its only per-vertex data,
     * and all other attributes come from the instance buffer at locations 1 to 12.
     */
    @NotNull
    private static final VertexFormat QUAD_FORMAT = VertexFormat.builder()
            .add("Position", VertexFormatElement.POSITION)
            .build();

    /**
     * Bytes per trail point: 3 position floats, 3 normal floats and 2 uv floats, then 4 colour
     * bytes, one packed light int and one glow float, each taking 4 bytes, giving 11 * 4 = 44
     * bytes.
     */
    private static final int HALF_STRIDE = 11 * Float.BYTES;
    /**
     * Two points per instance, so 88 bytes.
     */
    private static final int INSTANCE_STRIDE = 2 * HALF_STRIDE;

    /**
     * Attribute locations per point: the first point uses 1 to 6, the second uses 7 to 12, and
     * location 0 is left for the quad position.
     */
    private static final int ATTRIBUTES_PER_SIDE = 6;

    /**
     * Instance cap per batch: instanceData holds 4096 * 88 = 360448 bytes, and appendTrail stops
     * writing once less than one instance fits.
     */
    private static final int MAX_INSTANCES = 4096;
    /**
     * Cap on control points per trail, including the active head; with the subdivision rule in
     * appendTrail it also keeps the sample count at or below 256.
     */
    private static final int MAX_POINTS = 256;
    
    private static final int COMPONENTS = 3;

    private VertexBuffer vertexBuffer;
    /**
     * GL buffer name, 0 until initBuffers runs; free() treats 0 as nothing to delete.
     */
    private int instanceBuffer;
    /**
     * Off-heap staging memory, refilled from position 0 on every renderBatch.
     */
    private ByteBuffer instanceData;
    private boolean initialized = false;

    // Reusable arrays for point processing
    private double[] pointX = new double[MAX_POINTS / 4];
    private double[] pointY = new double[MAX_POINTS / 4];
    private double[] pointZ = new double[MAX_POINTS / 4];
    private float[] segmentT = new float[MAX_POINTS / 4];
    private float[] alphas = new float[MAX_POINTS / 4];
    private float[] widths = new float[MAX_POINTS / 4];
    private int[] packedLight = new int[MAX_POINTS / 4];
    /**
     * Flattened as three floats (x, y, z) per sample.
     */
    private float[] normals = new float[MAX_POINTS / 4 * COMPONENTS];
    private float[] uCoords = new float[MAX_POINTS / 4];
    /**
     * Control-point arrays, indexed by control point and filled by appendTrail; the arrays above
     * are indexed by subdivided sample. Both sets start at 64 entries and are replaced by the
     * ensure methods when too small.
     */
    private double[] ctrlX = new double[MAX_POINTS / 4];
    private double[] ctrlY = new double[MAX_POINTS / 4];
    private double[] ctrlZ = new double[MAX_POINTS / 4];
    private float[] ageFractions = new float[MAX_POINTS / 4];
    private float[] vCoords = new float[MAX_POINTS / 4];
    private float[] fades = new float[MAX_POINTS / 4];
    private int[] pointFlags = new int[MAX_POINTS / 4];

    /**
     * One-time setup of the quad and the instance attribute layout, called from renderBatch before
     * the first draw.
     */
    private void initBuffers() {
        this.initialized = true;

        this.vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);

        // Quad corners span x from -1 to 1 and y from 0 to 1.
        BufferBuilder bufferBuilder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, QUAD_FORMAT);
        bufferBuilder.addVertex(-1.0f, 0.0f, 0.0f);
        bufferBuilder.addVertex(1.0f, 0.0f, 0.0f);
        bufferBuilder.addVertex(1.0f, 1.0f, 0.0f);
        bufferBuilder.addVertex(-1.0f, 1.0f, 0.0f);

        // Binding before upload also selects this buffer's vertex array, so the attribute pointers
        // and divisors set below are recorded in it and come back whenever renderBatch binds it.
        this.vertexBuffer.bind();
        this.vertexBuffer.upload(bufferBuilder.buildOrThrow());

        this.instanceBuffer = GL15C.glGenBuffers();
        this.instanceData = MemoryUtil.memAlloc(INSTANCE_STRIDE * MAX_INSTANCES);

        // Locations 1 to 12 hold the per-instance attributes; location 0 stays with the quad.
        for (int i = 1; i <= ATTRIBUTES_PER_SIDE * 2; i++) {
            GL20C.glEnableVertexAttribArray(i);
        }

        // Each glVertexAttribPointer call captures the buffer bound to GL_ARRAY_BUFFER, so the
        // instance buffer must be bound first.
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);

        // Each instance has this layout:
        // vec3 - pos1
        // vec3 - normal1
        // vec2 - uv1
        // vec4 - color1
        // int - lightCoords1
        // float - blend1
        // vec3 - pos2
        // vec3 - normal2
        // vec2 - uv2
        // vec4 - color2
        // int - lightCoords2
        // float - blend2
        //
        // Each instance holds the two trail points at either end of one segment quad.
        for (int i = 0; i < 2; i++) {
            // For the second point (i = 1), locations shift by 6 and byte offsets shift by 44.
            int attributeOffset = i * ATTRIBUTES_PER_SIDE;
            long sideOffset = HALF_STRIDE * (long) i;

            GL20C.glVertexAttribPointer(
                    attributeOffset + 1, COMPONENTS, GL11.GL_FLOAT, false, INSTANCE_STRIDE,
                    sideOffset);
            
            GL20C.glVertexAttribPointer(
                    attributeOffset + 2, COMPONENTS, GL11.GL_FLOAT, false, INSTANCE_STRIDE,
                    sideOffset + COMPONENTS * Float.BYTES);
            
            GL20C.glVertexAttribPointer(
                    attributeOffset + 3, 2, GL11.GL_FLOAT, false, INSTANCE_STRIDE,
                    sideOffset + 2 * (long) COMPONENTS * Float.BYTES);
            
            // Colour at byte 32 of each point: four unsigned bytes normalised to 0..1, in the r,
            // g, b, a order written by putVertex.
            GL20C.glVertexAttribPointer(
                    attributeOffset + 4, 4, GL11.GL_UNSIGNED_BYTE, true, INSTANCE_STRIDE,
                    sideOffset + 2 * (long) COMPONENTS * Float.BYTES + 2 * (long) Float.BYTES);
            
            // Light at byte 36: the int written by putVertex is read as two non-normalised 16-bit
            // values.
            GL20C.glVertexAttribPointer(
                    attributeOffset + 5, 2, GL11.GL_SHORT, false, INSTANCE_STRIDE,
                    sideOffset + 2 * (long) COMPONENTS * Float.BYTES + 2L * Float.BYTES + Float.BYTES);
            
            // Glow at byte 40; 40 + 4 = 44 = HALF_STRIDE. These offsets and the write order in
            // putVertex must change together.
            GL20C.glVertexAttribPointer(
                    attributeOffset + 6, 1, GL11.GL_FLOAT, false, INSTANCE_STRIDE,
                    sideOffset + 2 * (long) COMPONENTS * Float.BYTES + 2L * Float.BYTES + Float.BYTES + 2 * Short.BYTES);
        }

        // A divisor of 1 advances these attributes once per instance, so all four quad corners see
        // the same pair of points.
        for (int i = 1; i <= ATTRIBUTES_PER_SIDE * 2; i++) {
            GL33C.glVertexAttribDivisor(i, 1);
        }

        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
        VertexBuffer.unbind();
    }

    /**
     * Renders a batch of trails with the same texture.
     */
    public void renderBatch(@NotNull Minecraft minecraft, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, @NotNull ResourceLocation texture, @NotNull List<Trail> trails, float partialTicks, @NotNull Matrix4f poseMatrix, @NotNull Matrix4f projectionMatrix, int depthTextureId) {
        // Returns before any GL work, so an empty batch never creates buffers.
        if (trails.isEmpty()) return;

        if (!this.initialized) {
            this.initBuffers();
        }

        ShaderInstance shader = TrailShaders.getShader();
        // The shader stays null until TrailShaders has stored it. The buffers are already created
        // by then, but nothing is drawn.
        if (shader == null) return;

        // Accumulate instance data
        Vec3 cameraPos = camera.getPosition();
        // Resets position to 0 and limit to capacity, so every trail in this batch appends after
        // the previous one into the shared buffer.
        this.instanceData.clear();

        int instanceCount = 0;
        for (Trail trail : trails) {
            instanceCount += this.appendTrail(trail, this.instanceData, cameraPos.x(), cameraPos.y(), cameraPos.z(), partialTicks);
        }

        // Nothing is written when every trail had fewer than two points or the buffer was already
        // full.
        if (instanceCount == 0) return;

        // Sets the limit to the bytes written, so glBufferSubData uploads exactly instanceCount *
        // 88 bytes.
        this.instanceData.flip();

        // Upload instance data
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);
        // Reallocates storage of exactly the needed size with no data; the next call then fills it
        // from offset 0.
        GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, (long) INSTANCE_STRIDE * instanceCount, GL15C.GL_STREAM_DRAW);
        GL15C.glBufferSubData(GL15C.GL_ARRAY_BUFFER, 0L, this.instanceData);
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);

        // Setup render state
        RenderSystem.enableDepthTest();
        // Tests against existing depth without writing it, so trails in the batch are not rejected
        // by one another.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Colour uses standard alpha blending; the alpha channel uses ONE, ONE_MINUS_SRC_ALPHA.
        RenderSystem.blendFuncSeparate(
                GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA
        );
        // Both faces of each quad are drawn.
        RenderSystem.disableCull();

        // The wrap mode is set on the texture object actually bound here; setShaderTexture only
        // records which texture the shader samples.
        RenderSystem.bindTexture(minecraft.getTextureManager().getTexture(texture).getId());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        RenderSystem.setShaderTexture(0, texture);
        // Sampler 1 is borrowed for the depth texture and restored after the draw.
        int previousDepthTexture = RenderSystem.getShaderTexture(1);
        RenderSystem.setShaderTexture(1, depthTextureId);
        RenderSystem.setShader(TrailShaders::getShader);

        // TrailRenderManager.renderFirstPerson turns this layer off again after its batches.
        gameRenderer.lightTexture().turnOnLightLayer();

        shader.setDefaultUniforms(VertexFormat.Mode.QUADS, poseMatrix, projectionMatrix, minecraft.getWindow());
        // The uniform is optional; when set, it is 1 only when a nonzero depth texture id was
        // passed in.
        Uniform worldDepthTest = shader.getUniform("WorldDepthTest");
        if (worldDepthTest != null) {
            worldDepthTest.set(depthTextureId != 0 ? 1 : 0);
        }

        shader.apply();
        this.vertexBuffer.bind();

        // Draws the quad's index count once per instance, starting at index offset 0.
        GL31.glDrawElementsInstanced(
                this.vertexBuffer.mode.asGLMode,
                this.vertexBuffer.indexCount,
                this.vertexBuffer.getIndexType().asGLType,
                0L,
                instanceCount
        );

        VertexBuffer.unbind();
        shader.clear();

        RenderSystem.setShaderTexture(1, previousDepthTexture);
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }

    /**
     * Appends a single trail's instance data to the buffer.
     */
    private int appendTrail(@NotNull Trail trail, @NotNull ByteBuffer buffer, double cameraX, double cameraY, double cameraZ, float partialTicks) {
        // Builds control points for one trail and writes its instances into buffer. Returns how
        // many instances were written, 0 when the trail has fewer than two points.
        List<TrailPoint2> trailPoints = trail.getPoints();
        boolean hasActivePoint = trail.isActive();
        // The active head, when present, counts as one extra point after the stored ones.
        int totalPoints = Math.min(trailPoints.size() + (hasActivePoint ? 1 : 0), MAX_POINTS);

        if (totalPoints < 2) return 0;

        // Ensure arrays are large enough
        this.ensurePointArrays(totalPoints);

        // Gather control points
        float trailLifetime = trail.getLifetime();
        // Only the newest stored points are used when capped. Example: 300 stored points plus an
        // active head gives totalPoints 256, sourcePoints 255 and startIndex 45.
        int sourcePoints = hasActivePoint ? totalPoints - 1 : totalPoints;
        int startIndex = trailPoints.size() - sourcePoints;
        float edgeWidth = trail.getEndWidth();
        float velocityBoost = trail.getFadeStart();
        float fadeCompletion = trail.getFadeEnd();
        for (int i = 0; i < sourcePoints; i++) {
            TrailPoint2 trailPoint = trailPoints.get(startIndex + i);
            float interpolatedAge = trailPoint.age + partialTicks;
            this.ctrlX[i] = trailPoint.x;
            // Y rises linearly with interpolated age times getFadeStart().
            this.ctrlY[i] = trailPoint.y + interpolatedAge * velocityBoost;
            this.ctrlZ[i] = trailPoint.z;
            // Age fraction, clamped to 1 once the point is older than the lifetime; it later
            // drives width and fades alpha through (1 - t).
            this.ageFractions[i] = Math.min(1.0F, interpolatedAge / trailLifetime);
            // The point's distance value divided by getEndWidth(); it becomes the second uv
            // component.
            this.vCoords[i] = (float) (trailPoint.distance / edgeWidth);
            this.pointFlags[i] = trailPoint.color;
            // Alpha ramps in with age when getFadeEnd() is positive. Example: alpha 1, fadeEnd 10,
            // interpolated age 2.5 gives 0.25.
            this.fades[i] = trailPoint.alpha * (fadeCompletion > 0.0F ? Math.min(1.0F, interpolatedAge / fadeCompletion) : 1.0F);
        }

        // The live head goes last, with age 0. Its fade is 0 when a fade-in is configured,
        // matching the ramp above at age 0.
        if (hasActivePoint) {
            int i = totalPoints - 1;
            this.ctrlX[i] = trail.interpolatedX(partialTicks);
            this.ctrlY[i] = trail.interpolatedY(partialTicks);
            this.ctrlZ[i] = trail.interpolatedZ(partialTicks);
            this.ageFractions[i] = 0.0F;
            this.vCoords[i] = (float) (trail.interpolatedDistance(partialTicks) / edgeWidth);
            this.pointFlags[i] = trail.getBaseColor();
            this.fades[i] = fadeCompletion > 0.0F ? 0.0F : trail.getAlpha();
        }

        // Smooth and subdivide
        this.smoothPoints(totalPoints, trail.getMinDistance());
        // Samples per control segment, capped so the total stays at or below 256. Example: 10
        // points and getMaxPoints() 8 gives min(8, 255 / 9 = 28) = 8, so 9 * 8 + 1 = 73 samples. A
        // non-positive getMaxPoints() still yields 1.
        int subdivision = Math.max(1, Math.min(trail.getMaxPoints(), 255 / (totalPoints - 1)));
        int subdividedLength = this.subdivide(totalPoints, subdivision);
        // The width interpolates from getStartWidth() to getMidWidth() by age fraction.
        this.computeLimits(subdividedLength, trail.getStartWidth(), trail.getMidWidth(), trail.shouldFaceCamera());
        // Runs after subdivide, since it reads the sampled positions.
        this.computeNormals(subdividedLength, cameraX, cameraY, cameraZ);

        // Write instance data
        int color = trail.getColor();
        // The top byte of the ARGB-packed colour is the base alpha.
        int baseAlphaValue = (color >> 24) & 0xFF;
        // Alpha fade-in length in samples, three control segments' worth. Example: subdivision 8
        // gives 24, so sample 12 gets half alpha.
        int closeAfter = COMPONENTS * subdivision;
        float glow = trail.getGlow();
        int count = 0;

        for (int i = 0; i < subdividedLength - 1; i++) {
            // Leaves the rest of this trail, and every later trail in the batch, unwritten once
            // the shared buffer is full.
            if (buffer.remaining() < INSTANCE_STRIDE) break;

            // Neighbouring instances share a sample, so each interior sample is written twice.
            this.putVertex(buffer, i, cameraX, cameraY, cameraZ, glow, color, baseAlphaValue, closeAfter);
            this.putVertex(buffer, i + 1, cameraX, cameraY, cameraZ, glow, color, baseAlphaValue, closeAfter);
            count++;
        }

        return count;
    }

    /**
     * Applies passes of a (1, 2, 1) / 4 filter to interior control points; both endpoints stay
     * fixed. Example: 0, 4, 0 becomes 0, 2, 0 after one pass.
     */
    private void smoothPoints(int totalPoints, int smoothingPasses) {
        if (smoothingPasses <= 0 || totalPoints < 3) return;

        for (int iteration = 0; iteration < smoothingPasses; iteration++) {
            // previous carries the unsmoothed value of the left neighbour, and ctrl[i + 1] is not
            // yet updated, so each pass reads only values from before the pass.
            double previousX = this.ctrlX[0];
            double previousY = this.ctrlY[0];
            double previousZ = this.ctrlZ[0];

            for (int i = 1; i < totalPoints - 1; i++) {
                double originalX = this.ctrlX[i];
                double originalY = this.ctrlY[i];
                double originalZ = this.ctrlZ[i];

                this.ctrlX[i] = (previousX + originalX + originalX + this.ctrlX[i + 1]) * 0.25;
                this.ctrlY[i] = (previousY + originalY + originalY + this.ctrlY[i + 1]) * 0.25;
                this.ctrlZ[i] = (previousZ + originalZ + originalZ + this.ctrlZ[i + 1]) * 0.25;

                previousX = originalX;
                previousY = originalY;
                previousZ = originalZ;
            }
        }
    }

    /**
     * Fills uCoords with a width per sample. When faceCamera is set, widths are shrunk at sharp
     * corners and kept from jumping between neighbours by more than their distance.
     */
    private void computeLimits(int pointCount, float startWidth, float endWidth, boolean faceCamera) {
        // Default: set widths by lerping based on segmentT
        for (int i = 0; i < pointCount; i++) {
            // segmentT is the sample's age fraction, so width moves from startWidth at age 0 to
            // endWidth at full lifetime.
            this.uCoords[i] = Mth.lerp(this.segmentT[i], startWidth, endWidth);
        }

        if (!faceCamera || pointCount < 3) return;

        // Compute corner limits for billboarded trails
        for (int i = 1; i < pointCount - 1; i++) {
            double dAX = this.pointX[i] - this.pointX[i - 1];
            double dAY = this.pointY[i] - this.pointY[i - 1];
            double dAZ = this.pointZ[i] - this.pointZ[i - 1];
            double dBX = this.pointX[i + 1] - this.pointX[i];
            double dBY = this.pointY[i + 1] - this.pointY[i];
            double dBZ = this.pointZ[i + 1] - this.pointZ[i];

            double lenA = Math.sqrt(dAX * dAX + dAY * dAY + dAZ * dAZ);
            double lenB = Math.sqrt(dBX * dBX + dBY * dBY + dBZ * dBZ);

            // Skips corners next to coincident samples, which would divide by zero.
            if (lenA < 1e-6 || lenB < 1e-6) continue;

            double dot = (dAX * dBX + dAY * dBY + dAZ * dBZ) / (lenA * lenB);
            // With dot = cos(turn angle), this is sin(half the turn angle), clamped against
            // rounding outside -1..1.
            double sinHalfAngle = Math.sqrt(Math.max(0.0, 0.5 * (1.0 - Mth.clamp(dot, -1.0, 1.0))));

            // A nearly straight corner has no limit.
            if (sinHalfAngle < 1e-4) continue;

            // Example: a 90 degree turn with both segments of length 1 gives sinHalfAngle 0.707
            // and limit 1 / 1.414 = 0.707.
            float limit = (float) (Math.min(lenA, lenB) / (2.0 * sinHalfAngle));
            if (limit < this.uCoords[i]) {
                this.uCoords[i] = limit;
            }
        }

        // Forward pass
        for (int i = 1; i < pointCount; i++) {
            float maxForward = this.uCoords[i - 1] + this.segmentLength(i - 1, i);
            if (maxForward < this.uCoords[i]) {
                this.uCoords[i] = maxForward;
            }
        }

        // Backward pass
        for (int i = pointCount - 2; i >= 0; i--) {
            float maxBackward = this.uCoords[i + 1] + this.segmentLength(i, i + 1);
            if (maxBackward < this.uCoords[i]) {
                this.uCoords[i] = maxBackward;
            }
        }
    }

    private float segmentLength(int i1, int i2) {
        double dx = this.pointX[i2] - this.pointX[i1];
        double dy = this.pointY[i2] - this.pointY[i1];
        double dz = this.pointZ[i2] - this.pointZ[i1];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Resamples the control points into point*, segmentT, widths, alphas and packedLight,
     * returning (pointCount - 1) * density + 1 samples.
     */
    private int subdivide(int pointCount, int density) {
        // Uses Catmull-Rom spline with centripetal parameterization (alpha = 0.5)
        int estimatedSize = (pointCount - 1) * density + 1;
        this.ensureSampleArrays(estimatedSize);

        int outputIndex = 0;

        for (int i = 0; i < pointCount - 1; i++) {
            // Neighbours are clamped at the ends. The repeated point then has a chord of 0.001
            // from chordLength rather than 0.
            int p0 = Math.max(0, i - 1);
            int p1 = i;
            int p2 = i + 1;
            int p3 = Math.min(pointCount - 1, i + 2);

            // Knots are cumulative square-rooted chord lengths, with an implicit first knot at 0;
            // the curve runs from p1 at t0 to p2 at t1.
            float t0 = this.chordLength(p0, p1);
            float t1 = t0 + this.chordLength(p1, p2);
            float t2 = t1 + this.chordLength(p2, p3);

            for (int j = 0; j < density; j++) {
                float t = (float) j / density;

                // The first sample of each segment is the control point itself, so the curve
                // passes exactly through every control point.
                if (j == 0) {
                    this.copyPoint(p1, outputIndex++);
                } else {
                    // Maps the local fraction t in [0, 1) onto the knot span [t0, t1).
                    float tRemapped = t0 + (t1 - t0) * t;

                    this.pointX[outputIndex] = interpolate(this.ctrlX[p0], this.ctrlX[p1], this.ctrlX[p2], this.ctrlX[p3], t0, t1, t2, tRemapped);
                    this.pointY[outputIndex] = interpolate(this.ctrlY[p0], this.ctrlY[p1], this.ctrlY[p2], this.ctrlY[p3], t0, t1, t2, tRemapped);
                    this.pointZ[outputIndex] = interpolate(this.ctrlZ[p0], this.ctrlZ[p1], this.ctrlZ[p2], this.ctrlZ[p3], t0, t1, t2, tRemapped);
                    // Age, distance coordinate and fade interpolate linearly in t, not along the
                    // curve.
                    this.segmentT[outputIndex] = Mth.lerp(t, this.ageFractions[p1], this.ageFractions[p2]);
                    this.widths[outputIndex] = Mth.lerp(t, this.vCoords[p1], this.vCoords[p2]);
                    this.alphas[outputIndex] = Mth.lerp(t, this.fades[p1], this.fades[p2]);
                    // Light or colour flags are packed ints and cannot be blended, so the nearer
                    // control point's value is taken.
                    this.packedLight[outputIndex] = t < 0.5f ? this.pointFlags[p1] : this.pointFlags[p2];
                    outputIndex++;
                }
            }
        }

        // The final control point closes the last segment, since the loop only emits fractions
        // below 1.
        this.copyPoint(pointCount - 1, outputIndex++);
        return outputIndex;
    }

    private void copyPoint(int sourceIndex, int targetIndex) {
        this.pointX[targetIndex] = this.ctrlX[sourceIndex];
        this.pointY[targetIndex] = this.ctrlY[sourceIndex];
        this.pointZ[targetIndex] = this.ctrlZ[sourceIndex];
        this.segmentT[targetIndex] = this.ageFractions[sourceIndex];
        this.widths[targetIndex] = this.vCoords[sourceIndex];
        this.alphas[targetIndex] = this.fades[sourceIndex];
        this.packedLight[targetIndex] = this.pointFlags[sourceIndex];
    }

    private float chordLength(int i1, int i2) {
        double dx = this.ctrlX[i2] - this.ctrlX[i1];
        double dy = this.ctrlY[i2] - this.ctrlY[i1];
        double dz = this.ctrlZ[i2] - this.ctrlZ[i1];
        // The square root of the distance gives the centripetal spacing. The 0.001 floor keeps the
        // divisions in interpolate away from zero when points coincide.
        return Math.max(0.001f, (float) Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)));
    }

    /**
     * Evaluates the Catmull-Rom curve at t3 by nested linear interpolation with knots 0, t0, t1
     * and t2. At t3 = t0, a1 and a2 both equal p1 and the result is p1; at t3 = t1, the result is
     * p2.
     */
    private static double interpolate(double p0, double p1, double p2, double p3, float t0, float t1, float t2, float t3) {
        double a1 = (t0 - t3) / t0 * p0 + t3 / t0 * p1;
        double a2 = (t1 - t3) / (t1 - t0) * p1 + (t3 - t0) / (t1 - t0) * p2;
        double a3 = (t2 - t3) / (t2 - t0) * a2 + (t3 - t0) / (t2 - t0) * ((t2 - t3) / (t2 - t1) * p2 + (t3 - t1) / (t2 - t1) * p3);
        return (t1 - t3) / (t1 - t0) * ((t1 - t3) / t1 * a1 + t3 / t1 * a2) + (t3 - t0) / (t1 - t0) * a3;
    }

    /**
     * Writes one 44-byte point in the order of the attribute offsets set up in initBuffers.
     */
    private void putVertex(@NotNull ByteBuffer buffer, int index, double cameraX, double cameraY, double cameraZ, float glow, int color, int baseAlpha, int closeAfter) {
        float t = this.segmentT[index];

        // Alpha ramp over the first closeAfter samples of the trail; sample 0 gets 0.
        float r = Math.min(1.0f, (float) index / closeAfter);
        
        // Positions are camera-relative, which keeps the float values small.
        buffer.putFloat((float) (this.pointX[index] - cameraX));
        buffer.putFloat((float) (this.pointY[index] - cameraY));
        buffer.putFloat((float) (this.pointZ[index] - cameraZ));
        
        buffer.putFloat(this.normals[index * COMPONENTS]);
        buffer.putFloat(this.normals[index * COMPONENTS + 1]);
        buffer.putFloat(this.normals[index * COMPONENTS + 2]);
        
        // uv: the computed width, then the interpolated distance coordinate.
        buffer.putFloat(this.uCoords[index]);
        buffer.putFloat(this.widths[index]);
        
        // Color (RGB)
        buffer.put((byte) ((color >> 16) & 0xFF));
        buffer.put((byte) ((color >> 8) & 0xFF));
        buffer.put((byte) (color & 0xFF));
        // Example: baseAlpha 200, fade 0.5, age fraction 0.25 and r 1 gives (int) (200 * 0.5 *
        // 0.75) = 75.
        int alpha = (int) ((float) baseAlpha * this.alphas[index] * (1.0f - t) * r);
        buffer.put((byte) alpha);

        // Light coords
        buffer.putInt(this.packedLight[index]);

        // Glow
        buffer.putFloat(glow);
    }

    /**
     * Computes a normal per point that is perpendicular to the trail tangent and the direction
     * from the camera, flipped where needed to stay continuous along the trail.
     */
    private void computeNormals(int pointCount, double cameraX, double cameraY, double cameraZ) {
        // Initialize with defaults
        float prevTangentX = 0.0f, prevTangentY = 1.0f, prevTangentZ = 0.0f;
        // Fallbacks for the first sample when its tangent or normal is degenerate.
        float prevNormalX = 1.0f, prevNormalY = 0.0f, prevNormalZ = 0.0f;

        for (int i = 0; i < pointCount; i++) {
            // Compute tangent using neighbors
            int prev = Math.max(0, i - 1);
            // Central difference, one-sided at the two ends.
            int next = Math.min(pointCount - 1, i + 1);

            float tangentX = (float) (this.pointX[next] - this.pointX[prev]);
            float tangentY = (float) (this.pointY[next] - this.pointY[prev]);
            float tangentZ = (float) (this.pointZ[next] - this.pointZ[prev]);

            float tangentLen2 = tangentX * tangentX + tangentY * tangentY + tangentZ * tangentZ;
            // A zero-length tangent from coincident neighbours reuses the previous tangent.
            if (tangentLen2 > 1e-8f) {
                float invLen = 1.0f / Mth.sqrt(tangentLen2);
                tangentX *= invLen;
                tangentY *= invLen;
                tangentZ *= invLen;
            } else {
                tangentX = prevTangentX;
                tangentY = prevTangentY;
                tangentZ = prevTangentZ;
            }

            // Compute normal as cross(tangent, toCamera)
            float toCameraX = (float) (this.pointX[i] - cameraX);
            float toCameraY = (float) (this.pointY[i] - cameraY);
            float toCameraZ = (float) (this.pointZ[i] - cameraZ);

            // cross(tangent, toCamera)
            float normalX = tangentY * toCameraZ - tangentZ * toCameraY;
            float normalY = tangentZ * toCameraX - tangentX * toCameraZ;
            float normalZ = tangentX * toCameraY - tangentY * toCameraX;

            // The cross product with the vector from the camera to the point vanishes when the
            // trail points straight at the camera; then the previous normal is reused.
            float normalLen2 = normalX * normalX + normalY * normalY + normalZ * normalZ;
            if (normalLen2 > 1e-8f) {
                float invLen = 1.0f / Mth.sqrt(normalLen2);
                normalX *= invLen;
                normalY *= invLen;
                normalZ *= invLen;

                // Flip to be continuous with previous
                if (i > 0 && normalX * prevNormalX + normalY * prevNormalY + normalZ * prevNormalZ < 0.0f) {
                    normalX = -normalX;
                    normalY = -normalY;
                    normalZ = -normalZ;
                }
            } else {
                normalX = prevNormalX;
                normalY = prevNormalY;
                normalZ = prevNormalZ;
            }

            this.normals[i * COMPONENTS] = normalX;
            this.normals[i * COMPONENTS + 1] = normalY;
            this.normals[i * COMPONENTS + 2] = normalZ;

            prevTangentX = tangentX;
            prevTangentY = tangentY;
            prevTangentZ = tangentZ;
            prevNormalX = normalX;
            prevNormalY = normalY;
            prevNormalZ = normalZ;
        }
    }

    /**
     * Replaces the control arrays without copying, so it must run before they are filled. The new
     * size is the next power of two at or above size. Example: 65 becomes 128, and 128 stays 128.
     */
    private void ensurePointArrays(int size) {
        if (this.ctrlX.length >= size) return;

        int newSize = Integer.highestOneBit(size - 1) << 1;
        this.ctrlX = new double[newSize];
        this.ctrlY = new double[newSize];
        this.ctrlZ = new double[newSize];
        this.ageFractions = new float[newSize];
        this.vCoords = new float[newSize];
        this.fades = new float[newSize];
        this.pointFlags = new int[newSize];
    }

    /**
     * Same growth rule for the sample arrays; normals get three floats per sample.
     */
    private void ensureSampleArrays(int size) {
        if (this.pointX.length >= size) return;

        int newSize = Integer.highestOneBit(size - 1) << 1;
        this.pointX = new double[newSize];
        this.pointY = new double[newSize];
        this.pointZ = new double[newSize];
        this.segmentT = new float[newSize];
        this.alphas = new float[newSize];
        this.widths = new float[newSize];
        this.packedLight = new int[newSize];
        this.normals = new float[newSize * COMPONENTS];
        this.uCoords = new float[newSize];
    }

    /**
     * Each resource is released only if it was allocated.
     */
    @Override
    public void free() {
        if (this.vertexBuffer != null) {
            this.vertexBuffer.close();
        }
        if (this.instanceBuffer != 0) {
            GL15C.glDeleteBuffers(this.instanceBuffer);
        }
        if (this.instanceData != null) {
            MemoryUtil.memFree(this.instanceData);
        }
    }
}
