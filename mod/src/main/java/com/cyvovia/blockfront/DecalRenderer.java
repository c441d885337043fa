/*
 * Draws decal quads as instances of one unit quad. Each DecalQuad becomes a 92-byte record in a
 * native staging buffer, which is uploaded to a GL array buffer and read through ten per-instance
 * attributes. render() creates the buffers lazily and rebuilds the records only when marked dirty
 * or when the camera is more than 512 from the stored origin on some axis. It then sets uniforms
 * and draws passes over two record ranges: non-overlay quads first, overlay quads after.
 * World-space and screen-space calls draw different passes from the same records, and free()
 * releases the GL and native memory.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.nio.ByteBuffer;
import java.util.Deque;
import java.util.Iterator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.NativeResource;

public final class DecalRenderer implements NativeResource {
    /**
     * Record layout: position, tangent and bitangent (3 floats each, at offsets 0, 12 and 24),
     * four age/fade floats at 36, UV offset at 52, sprite U0/V0/U1/V1 at 60, RGBA bytes at 76,
     * packed light int at 80, creation time at 84 and variant at 88. writeQuads and bindAttributes
     * must agree on this order.
     */
    private static final int VERTEX_STRIDE = 4 * 23;
    private static final int ATTRIBUTE_COUNT = 10;
    private static final int BATCH_SIZE = 64;
    /**
     * Caps the staging buffer at 8192 records (753,664 bytes). writeQuads stops once fewer than 92
     * bytes remain, so quads past the cap are not drawn.
     */
    private static final int MAX_INSTANCES = 8192;

    // Offset vertices along the surface normal to prevent Z-fighting with the block face.
    private static final float NORMAL_OFFSET = 0.002F;

    // GL polygon offset factor shared by all passes.
    private static final float POLYGON_FACTOR = -1.0F;

    // GL polygon offset units per pass; more negative values draw closer to the camera.
    private static final float PASS_OFFSET_NEAR = -10.0F;
    private static final float SECOND_PASS_OFFSET = -20.0F;
    private static final float OVERLAY_OFFSET = -40.0F;
    private static final float FILL_OFFSET = -50.0F;

    /**
     * Pass ids sent as the DecalPass uniform; PASS_MASK is never sent and is only drawn with the
     * fill shader.
     */
    private static final int PASS_BASE = 0;
    private static final int PASS_OVERLAY = 1;
    private static final int PASS_FILL = 2;
    private static final int PASS_MASK = 3;

    // World-space distance from origin before instance data must be rebuilt.
    private static final double MOVE_THRESHOLD = 512.0D;

    @NotNull
    private static final VertexFormat INSTANCE_FORMAT = VertexFormat.builder()
            .add("Position", VertexFormatElement.POSITION)
            .build();

    /**
     * quadBuffer holds the unit quad and, through its vertex array, the instance attribute setup;
     * instanceBuffer is the GL buffer name; instanceData is the staging copy filled on rebuild.
     */
    private VertexBuffer quadBuffer;
    private int instanceBuffer;
    private ByteBuffer instanceData;
    private boolean initialized = false;

    /**
     * Floored camera position at the last rebuild. Positions are stored relative to it as floats,
     * so a camera at x 10000.7 gives origin 10000 and a quad at 10003.5 is stored as 3.5.
     */
    private double originX;
    private double originY;
    private double originZ;
    /**
     * Records [0, opaqueCount) hold non-overlay quads and [opaqueCount, opaqueCount +
     * overlayCount) hold overlay quads; hasGlow is set by a glowing splat that wrote at least one
     * quad.
     */
    private int opaqueCount = 0;
    private int overlayCount = 0;
    private boolean hasGlow = false;
    /**
     * Starts true so the first render that reaches the shader check builds the records.
     */
    private boolean dirty = true;

    public DecalRenderer() {
    }

    public void markDirty() {
        this.dirty = true;
    }

    /** The decal manager's name for {@link #markDirty()} (a reloaded shader rebuilds the instances). */
    public void refresh() { this.markDirty(); }

    /**
     * Runs once, on the first render with splats. It uploads the unit quad (corners 0 to 1 in x
     * and y), allocates the GL buffer and staging memory, and sets attributes 1 to 10 to divisor
     * 1. Each instance thus reads one record while attribute 0 walks the four corners.
     */
    private void initBuffers() {
        this.initialized = true;

        this.quadBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        BufferBuilder builder = RenderSystem.renderThreadTesselator()
                .begin(VertexFormat.Mode.QUADS, INSTANCE_FORMAT);
        builder.addVertex(0.0F, 0.0F, 0.0F);
        builder.addVertex(1.0F, 0.0F, 0.0F);
        builder.addVertex(1.0F, 1.0F, 0.0F);
        builder.addVertex(0.0F, 1.0F, 0.0F);

        this.quadBuffer.bind();
        this.quadBuffer.upload(builder.buildOrThrow());
        this.instanceBuffer = GL15C.glGenBuffers();
        this.instanceData = MemoryUtil.memAlloc(MAX_INSTANCES * VERTEX_STRIDE);

        for (int i = 1; i <= ATTRIBUTE_COUNT; i++) {
            GL20C.glEnableVertexAttribArray(i);
        }

        this.bindAttributes(0);

        for (int i = 1; i <= ATTRIBUTE_COUNT; i++) {
            GL33C.glVertexAttribDivisor(i, 1);
        }

        VertexBuffer.unbind();
    }

    /**
     * Points attributes 1 to 10 at record baseInstance, so a draw can start partway through the
     * buffer: baseInstance 100 shifts every offset by 9200 bytes. The pointers are stored in the
     * currently bound vertex array, so quadBuffer must be bound first.
     */
    private void bindAttributes(int baseInstance) {
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);
        int stride = VERTEX_STRIDE;
        long baseOffset = (long) baseInstance * stride;
        GL20C.glVertexAttribPointer(1, 3, GL11C.GL_FLOAT, false, stride, baseOffset);
        GL20C.glVertexAttribPointer(2, 3, GL11C.GL_FLOAT, false, stride, baseOffset + 12L);
        GL20C.glVertexAttribPointer(3, 3, GL11C.GL_FLOAT, false, stride, baseOffset + 24L);
        GL20C.glVertexAttribPointer(4, 4, GL11C.GL_FLOAT, false, stride, baseOffset + 36L);
        GL20C.glVertexAttribPointer(5, 2, GL11C.GL_FLOAT, false, stride, baseOffset + 52L);
        GL20C.glVertexAttribPointer(6, 4, GL11C.GL_FLOAT, false, stride, baseOffset + 60L);
        GL20C.glVertexAttribPointer(7, 4, GL11C.GL_UNSIGNED_BYTE, true, stride, baseOffset + 76L);
        // The packed light int is read back as two unnormalised shorts, while the colour bytes at
        // 76 are normalised to 0 to 1.
        GL20C.glVertexAttribPointer(8, 2, GL11C.GL_SHORT, false, stride, baseOffset + 76L + 4L);
        GL20C.glVertexAttribPointer(9, 1, GL11C.GL_FLOAT, false, stride, baseOffset + 76L + 4L + 4L);
        GL20C.glVertexAttribPointer(10, 1, GL11C.GL_FLOAT, false, stride, baseOffset + 80L + 4L + 4L);
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
    }

    public void render(@NotNull Minecraft client, @NotNull GameRenderer gameRenderer, @NotNull Camera camera,
                       @NotNull Deque<DecalSplat> splats, float currentTime,
                       float fadeStartTime, float fadeEndTime, @NotNull Matrix4f projectionMatrix,
                       @NotNull Matrix4f modelViewMatrix, boolean screenSpace) {
        // Returns before any GL allocation, leaving dirty and the stored records untouched.
        if (splats.isEmpty()) {
            return;
        } else if (!this.initialized) {
            this.initBuffers();
        }

        ShaderInstance shader = DecalShaders.getShader();
        if (shader == null) {
            return;
        }

        Vec3 cameraPos = camera.getPosition();
        // Checks each axis separately: with origin x 0, a camera at x 600.2 triggers a rebuild
        // with origin 600.
        boolean floatingOriginMoved = Math.abs(cameraPos.x - this.originX) > MOVE_THRESHOLD
                || Math.abs(cameraPos.y - this.originY) > MOVE_THRESHOLD
                || Math.abs(cameraPos.z - this.originZ) > MOVE_THRESHOLD;
        if (this.dirty || floatingOriginMoved) {
            this.rebuildInstances(splats, Math.floor(cameraPos.x), Math.floor(cameraPos.y), Math.floor(cameraPos.z));
        }

        // Screen space draws only overlay records; world space needs opaque records or a glowing
        // splat.
        boolean hasWork = screenSpace
                ? this.overlayCount > 0
                : this.opaqueCount > 0 || this.hasGlow;
        if (!hasWork) {
            return;
        }

        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        // GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA for colour, GL_ONE and GL_ONE_MINUS_SRC_ALPHA
        // for alpha.
        RenderSystem.blendFuncSeparate(770, 771, 1, 771);
        RenderSystem.disableCull();
        RenderSystem.enablePolygonOffset();
        RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_BLOCKS);
        RenderSystem.setShader(DecalShaders::getShader);
        gameRenderer.lightTexture().turnOnLightLayer();

        // Origin minus camera, sent as DecalOffset: origin 10000 with camera 10000.7 gives -0.7.
        float offsetX = (float) (this.originX - cameraPos.x);
        float offsetY = (float) (this.originY - cameraPos.y);
        float offsetZ = (float) (this.originZ - cameraPos.z);
        applyUniforms(shader, client, projectionMatrix, modelViewMatrix, offsetX, offsetY, offsetZ,
                currentTime, fadeStartTime, fadeEndTime);
        this.quadBuffer.bind();

        // A fill pass over the overlay records with the main shader comes first. If a splat glows
        // and the fill shader is loaded, a mask pass follows over the same records, using GL_LESS
        // and a larger polygon offset before switching back to GL_LEQUAL.
        if (screenSpace) {
            this.drawPass(shader, PASS_FILL, this.opaqueCount, this.overlayCount, SECOND_PASS_OFFSET);
            ShaderInstance fillShader = DecalShaders.getFillShader();
            if (this.hasGlow && fillShader != null) {
                applyUniforms(fillShader, client, projectionMatrix, modelViewMatrix, offsetX, offsetY,
                        offsetZ, currentTime, fadeStartTime, fadeEndTime);
                RenderSystem.depthFunc(513);
                this.drawPass(fillShader, PASS_MASK, this.opaqueCount, this.overlayCount, FILL_OFFSET);
                RenderSystem.depthFunc(515);
                fillShader.clear();
            }
        } else {
            // A base pass and then a fill pass cover the non-overlay records; the overlay pass
            // covers the overlay range only when a splat glows.
            if (this.opaqueCount > 0) {
                this.drawPass(shader, PASS_BASE, 0, this.opaqueCount, PASS_OFFSET_NEAR);
                this.drawPass(shader, PASS_FILL, 0, this.opaqueCount, SECOND_PASS_OFFSET);
            }

            if (this.hasGlow) {
                this.drawPass(shader, PASS_OVERLAY, this.opaqueCount, this.overlayCount, OVERLAY_OFFSET);
            }
        }

        // Puts back the masks, polygon offset, blending and culling changed above, since drawPass
        // leaves its own settings in place.
        VertexBuffer.unbind();
        shader.clear();
        RenderSystem.polygonOffset(0.0F, 0.0F);
        RenderSystem.disablePolygonOffset();
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }

    /**
     * Used for both shaders, so the mask pass sees the same matrices, origin offset and time/fade
     * values as the main pass.
     */
    private static void applyUniforms(@NotNull ShaderInstance shader, @NotNull Minecraft client,
                                     @NotNull Matrix4f projectionMatrix, @NotNull Matrix4f modelViewMatrix,
                                     float offsetX, float offsetY, float offsetZ, float currentTime,
                                     float fadeStartTime, float fadeEndTime) {
        shader.setDefaultUniforms(VertexFormat.Mode.QUADS, projectionMatrix, modelViewMatrix, client.getWindow());
        shader.safeGetUniform("DecalOffset").set(offsetX, offsetY, offsetZ);
        shader.safeGetUniform("DecalTime").set(currentTime);
        shader.safeGetUniform("DecalFade").set(fadeStartTime, fadeEndTime);
    }

    /**
     * Draws end instances starting at record start; end is a count, not an index, and zero skips
     * the draw.
     */
    private void drawPass(@NotNull ShaderInstance shader, int pass, int start, int end, float polygonOffset) {
        if (end == 0) {
            return;
        }

        boolean fillPass = pass == PASS_FILL || pass == PASS_MASK;
        // Fill and mask passes write colour, base and overlay passes do not. Depth is written by
        // every pass except the fill pass.
        RenderSystem.colorMask(fillPass, fillPass, fillPass, fillPass);
        RenderSystem.depthMask(!fillPass || pass == PASS_MASK);
        RenderSystem.polygonOffset(POLYGON_FACTOR, polygonOffset);

        if (pass != PASS_MASK) {
            shader.safeGetUniform("DecalPass").set(pass);
        }

        shader.apply();
        this.bindAttributes(start);
        // Mode, index count and index type come from the unit quad buffer, so each instance draws
        // its quad as two indexed triangles.
        GL31.glDrawElementsInstanced(this.quadBuffer.mode.asGLMode,
                this.quadBuffer.indexCount, this.quadBuffer.getIndexType().asGLType,
                0L, end);
    }

    /**
     * Rewrites every record relative to the new origin and uploads it. Dirty is cleared, so only
     * markDirty or another origin move causes the next rebuild. Non-overlay splats are written
     * first, so when capacity runs out, overlay quads are the ones left out.
     */
    private void rebuildInstances(Deque<DecalSplat> splats, double originX, double originY, double originZ) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.dirty = false;
        ByteBuffer data = this.instanceData;
        data.clear();
        this.hasGlow = false;

        int baseOverlays = 0;
        int additiveOverlays = 0;
        for (DecalSplat splat : splats) {
            if (!splat.isOverlay()) {
                baseOverlays += this.writeQuads(data, splat, originX, originY, originZ);
            }
        }

        // Overlay splats go in reverse deque order, so the deque's last splat gets the first
        // overlay record.
        Iterator<DecalSplat> reverse = splats.descendingIterator();
        while (reverse.hasNext()) {
            DecalSplat splat = reverse.next();
            if (splat.isOverlay()) {
                additiveOverlays += this.writeQuads(data, splat, originX, originY, originZ);
            }
        }

        data.flip();
        this.opaqueCount = baseOverlays;
        this.overlayCount = additiveOverlays;
        int count = baseOverlays + additiveOverlays;
        // Nothing is uploaded; the zero counts and cleared hasGlow keep render from drawing the
        // old buffer contents.
        if (count == 0) {
            return;
        }

        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, this.instanceBuffer);
        // Reallocates the buffer at exactly count × 92 bytes, then copies the flipped staging data
        // into it.
        GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, (long) count * VERTEX_STRIDE, GL15C.GL_DYNAMIC_DRAW);
        GL15C.glBufferSubData(GL15C.GL_ARRAY_BUFFER, 0L, data);
        GL15C.glBindBuffer(GL15C.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Appends one record per quad until the staging buffer is full, and returns how many records
     * were written. Sprite UVs, creation time and variant come from the splat, the rest from each
     * quad.
     */
    private int writeQuads(@NotNull ByteBuffer buffer, @NotNull DecalSplat splat,
                           double originX, double originY, double originZ) {
        TextureAtlasSprite sprite = splat.getSprite();
        int count = 0;
        for (DecalQuad quad : splat.getQuads()) {
            if (buffer.remaining() < VERTEX_STRIDE) {
                break;
            }

            Vec3i normal = quad.face.getNormal();
            // Each position is pushed 0.002 along the face normal: an UP face at y 64.0 with
            // origin y 0 is stored as 64.002.
            buffer.putFloat((float) (quad.positions[0] - originX) + (float) normal.getX() * NORMAL_OFFSET);
            buffer.putFloat((float) (quad.positions[1] - originY) + (float) normal.getY() * NORMAL_OFFSET);
            buffer.putFloat((float) (quad.positions[2] - originZ) + (float) normal.getZ() * NORMAL_OFFSET);
            buffer.putFloat(quad.tangents[0]).putFloat(quad.tangents[1]).putFloat(quad.tangents[2]);
            buffer.putFloat(quad.bitangents[0]).putFloat(quad.bitangents[1]).putFloat(quad.bitangents[2]);
            buffer.putFloat(quad.ageStart).putFloat(quad.ageEnd)
                    .putFloat(quad.fadeStart).putFloat(quad.fadeEnd);
            buffer.putFloat(quad.offsetU).putFloat(quad.offsetV);
            buffer.putFloat(sprite.getU0()).putFloat(sprite.getV0())
                    .putFloat(sprite.getU1()).putFloat(sprite.getV1());
            // Tint is split into R, G and B bytes, so 0xFFFFFF gives 255, 255, 255. Non-overlay
            // splats always get alpha 255.
            buffer.put((byte) (quad.tint >> 16 & 0xFF));
            buffer.put((byte) (quad.tint >> 8 & 0xFF));
            buffer.put((byte) (quad.tint & 0xFF));
            buffer.put((byte) (splat.isOverlay() ? quad.alpha : 255));
            buffer.putInt(quad.light);
            buffer.putFloat(splat.getCreationTime());
            // Keeps the low six bits of the variant, so values range from 0 to 63 (70 becomes 6).
            buffer.putFloat((float) (splat.getVariant() & 63));
            count++;
        }

        // A splat that wrote no quads, for example one cut off at capacity, cannot set hasGlow.
        if (count > 0) {
            this.hasGlow |= splat.isGlowing();
        }

        return count;
    }

    /**
     * Each check lets free() run even if initBuffers never did.
     */
    @Override
    public void free() {
        if (this.quadBuffer != null) {
            this.quadBuffer.close();
        }

        if (this.instanceBuffer != 0) {
            GL15C.glDeleteBuffers(this.instanceBuffer);
        }

        if (this.instanceData != null) {
            MemoryUtil.memFree(this.instanceData);
        }
    }
}
