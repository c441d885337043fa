/*
 * Draws each layer of a cloud layer source as a flat grid of quads facing down, and keeps one
 * static vertex buffer per layer in a map that every call shares. render first skips work for zero
 * opacity, for a level that draws its own clouds, for a NaN cloud height and for an empty layer
 * list. It then gets the per-source cache array through getBuffers and widens the projection once
 * for all layers. renderLayer splits the camera position and scroll time into a whole cell index
 * and a fraction. The whole part decides whether buildMesh must upload a new mesh, and the
 * fraction is applied as a translation at draw time. releaseBuffers closes the buffers on the
 * render thread and empties the map.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Renders the cloud layers of a {@link CloudLayerSource}.
 * <p>
 * Each layer keeps its own cached {@link VertexBuffer}; the mesh is rebuilt only when the layer's
 * scrolled cell position or the level's cloud colour changes. The cached buffers are released by
 * {@link #releaseBuffers()} on the render thread.
 */
public final class CloudRenderer {
    /**
     * Half width of the grid in cell units: x and z run from -128 up to but not including 128, so
     * each layer spans 256 cells each way.
     */
    private static final int TILE_HALF_EXTENT = 128;
    /**
     * Edge length of each quad in cells; with the half extent of 128 this gives 8 by 8 = 64 quads
     * per layer.
     */
    private static final int TILE_SIZE = 32;
    private static final float FAR_DISTANCE = 16384.0F;

    /**
     * Keyed by object identity, so two source objects that compare equal still get separate cache
     * arrays; each array index matches the layer index in getLayers().
     */
    @NotNull
    private static final Map<CloudLayerSource, CloudMeshCache[]> layerBuffers = new IdentityHashMap<>();

    private CloudRenderer() {
    }

    public static void render(@NotNull CloudLayerSource source, @NotNull Minecraft minecraft, @NotNull ClientLevel level, int tick, @NotNull PoseStack stack, @NotNull Matrix4f modelView, @NotNull Matrix4f projection, float partialTick, double camX, double camY, double camZ, float opacity) {
        // Zero or negative opacity draws nothing and leaves the existing caches untouched.
        if (opacity <= 0.0F) {
            return;
        }
        // A true result means the level effects drew the clouds themselves, so these layers are
        // skipped.
        if (level.effects().renderClouds(level, tick, partialTick, stack, camX, camY, camZ, modelView, projection)) {
            return;
        }
        float cloudHeight = level.effects().getCloudHeight();
        if (Float.isNaN(cloudHeight)) {
            return;
        }
        List<CloudLayer> layers = source.getLayers();
        if (layers.isEmpty()) {
            return;
        }
        // Runs before the loop because it guarantees a non-null cache for every layer index, so
        // buffers[index] below is never null.
        CloudMeshCache[] buffers = getBuffers(source, layers.size());
        FogRenderer.levelFogColor();
        // The shader alpha is changed only for partial opacity, and it is reset to opaque white
        // after the loop so later draws are not faded.
        boolean blended = opacity < 1.0F;
        if (blended) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        }
        Matrix4f fixedProjection = fixProjection(projection);
        for (int index = 0; index < layers.size(); index++) {
            renderLayer(minecraft, level, tick, stack, modelView, fixedProjection, partialTick, camX, camY, camZ, cloudHeight, layers.get(index), buffers[index]);
        }
        if (blended) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    public static void releaseBuffers() {
        Runnable runnable = () -> {
            for (CloudMeshCache[] buffers : layerBuffers.values()) {
                for (CloudMeshCache cache : buffers) {
                    if (cache != null) {
                        cache.release();
                    }
                }
            }
            // After the map is cleared, the next render call allocates fresh cache arrays, and
            // those rebuild their meshes from scratch.
            layerBuffers.clear();
        };
        // Vertex buffers may only be closed on the render thread.
        if (RenderSystem.isOnRenderThread()) {
            runnable.run();
        } else {
            // Off the render thread the work is queued, and the map keeps its buffers until the
            // queued call runs.
            RenderSystem.recordRenderCall(runnable::run);
        }
    }

    @NotNull
    private static CloudMeshCache[] getBuffers(@NotNull CloudLayerSource source, int count) {
        CloudMeshCache[] buffers = layerBuffers.get(source);
        // A changed layer count drops the whole array and closes each old buffer instead of
        // matching layers by position.
        if (buffers == null || buffers.length != count) {
            if (buffers != null) {
                for (CloudMeshCache cache : buffers) {
                    if (cache != null) {
                        cache.release();
                    }
                }
            }
            buffers = new CloudMeshCache[count];
            layerBuffers.put(source, buffers);
        }
        for (int index = 0; index < count; index++) {
            if (buffers[index] == null) {
                buffers[index] = new CloudMeshCache();
            }
        }
        return buffers;
    }

    private static void renderLayer(@NotNull Minecraft minecraft, @NotNull ClientLevel level, int tick, @NotNull PoseStack stack, @NotNull Matrix4f modelView, @NotNull Matrix4f projection, float partialTick, double camX, double camY, double camZ, float cloudHeight, @NotNull CloudLayer layer, @NotNull CloudMeshCache cache) {
        // Example: scale 1, speed 1, camX 0, tick 100 and partialTick 0 give tileSize 12 and
        // offsetX = 100 * 0.03 / 12 = 0.25, so cellX is 0 and fracX is 0.25.
        double tileSize = 12.0 * layer.getScale();
        double offsetX = (camX + (tick + partialTick) * 0.03F * layer.getSpeed()) / tileSize;
        double cloudY = cloudHeight + layer.getHeightOffset() - (float) camY + 0.33F;
        double offsetZ = camZ / tileSize + 0.33000001311302185;
        // Keep the scroll offsets within 2048 tiles to preserve float precision.
        double wrappedX = offsetX - Mth.floor(offsetX / 2048.0) * 2048;
        double wrappedZ = offsetZ - Mth.floor(offsetZ / 2048.0) * 2048;
        float fracX = (float) (wrappedX - Mth.floor(wrappedX));
        // This is cloudY modulo 4. For cloudY 10, cellY is 2, buildMesh places the quads at 8, and
        // yOffset adds the remaining 2, so the layer is drawn at 10.
        float yOffset = (float) ((cloudY / 4.0) - Mth.floor(cloudY / 4.0)) * 4.0F;
        float fracZ = (float) (wrappedZ - Mth.floor(wrappedZ));
        Vec3 color = level.getCloudColor(partialTick);
        int cellX = (int) Math.floor(wrappedX);
        int cellY = (int) Math.floor(cloudY / 4.0);
        int cellZ = (int) Math.floor(wrappedZ);
        // The mesh is rebuilt only when the camera crosses a whole cell, the 4-unit height band
        // changes, or the cloud colour moves by more than a squared distance of 0.0002; movement
        // inside a cell only changes the translation below.
        if (cellX != cache.cellX || cellY != cache.cellY || cellZ != cache.cellZ || cache.lastColor.distanceToSqr(color) > 0.0002) {
            cache.cellX = cellX;
            cache.cellY = cellY;
            cache.cellZ = cellZ;
            cache.lastColor = color;
            cache.dirty = true;
        }
        if (cache.dirty) {
            cache.dirty = false;
            // The previous buffer is closed before it is replaced, so each layer holds at most one
            // GPU buffer.
            if (cache.buffer != null) {
                cache.buffer.close();
            }
            cache.buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            cache.buffer.bind();
            cache.buffer.upload(buildMesh(Tesselator.getInstance(), wrappedX, cloudY, wrappedZ, color, layer));
            VertexBuffer.unbind();
        }
        if (cache.buffer == null) {
            return;
        }
        stack.pushPose();
        stack.mulPose(modelView);
        // Scaling comes before the translation, so fracX and fracZ are in cell units, while
        // yOffset stays in world units because Y is not scaled.
        stack.scale((float) tileSize, 1.0F, (float) tileSize);
        stack.translate(-fracX, yOffset, -fracZ);
        cache.buffer.bind();
        RenderType type = RenderType.clouds();
        type.setupRenderState();
        RenderSystem.setShaderTexture(0, minecraft.getTextureManager().getTexture(layer.getTexture()).getId());
        RenderSystem.depthMask(false);
        cache.buffer.drawWithShader(stack.last().pose(), projection, RenderSystem.getShader());
        type.clearRenderState();
        VertexBuffer.unbind();
        stack.popPose();
    }

    private static MeshData buildMesh(@NotNull Tesselator tesselator, double originX, double cloudY, double originZ, @NotNull Vec3 color, @NotNull CloudLayer layer) {
        // The UV shifts by 1/256 per whole cell, so crossing a cell scrolls the texture by one
        // step, and renderLayer's translation covers the fraction.
        float offsetU = Mth.floor(originX) * 0.00390625F;
        float offsetV = Mth.floor(originZ) * 0.00390625F;
        // The layer colour is read as packed 0xRRGGBB: 0xFF8000 gives 1.0, about 0.502 and 0.0,
        // and each is multiplied by the level cloud colour.
        float colorR = ((layer.getColor() >> 16) & 0xFF) / 255.0F;
        float colorG = ((layer.getColor() >> 8) & 0xFF) / 255.0F;
        float colorB = (layer.getColor() & 0xFF) / 255.0F;
        float tintR = (float) color.x * colorR;
        float tintG = (float) color.y * colorG;
        float tintB = (float) color.z * colorB;
        float alpha = 0.8F * layer.getOpacity();
        BufferBuilder builder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR_NORMAL);
        // Snapped down to a multiple of 4, using the same band as cellY in renderLayer.
        float quadY = (float) Math.floor(cloudY / 4.0) * 4.0F;
        // A flat grid of quads facing down, one quad per grid cell.
        for (int x = -TILE_HALF_EXTENT; x < TILE_HALF_EXTENT; x += TILE_SIZE) {
            for (int z = -TILE_HALF_EXTENT; z < TILE_HALF_EXTENT; z += TILE_SIZE) {
                float x1 = x + TILE_SIZE;
                float z1 = z + TILE_SIZE;
                // Each quad's vertices go (x,z1), (x1,z1), (x1,z), (x,z), all with the normal
                // pointing along -Y.
                builder.addVertex(x, quadY, z1).setUv(x * 0.00390625F + offsetU, z1 * 0.00390625F + offsetV).setColor(tintR, tintG, tintB, alpha).setNormal(0.0F, -1.0F, 0.0F);
                builder.addVertex(x1, quadY, z1).setUv(x1 * 0.00390625F + offsetU, z1 * 0.00390625F + offsetV).setColor(tintR, tintG, tintB, alpha).setNormal(0.0F, -1.0F, 0.0F);
                builder.addVertex(x1, quadY, z).setUv(x1 * 0.00390625F + offsetU, z * 0.00390625F + offsetV).setColor(tintR, tintG, tintB, alpha).setNormal(0.0F, -1.0F, 0.0F);
                builder.addVertex(x, quadY, z).setUv(x * 0.00390625F + offsetU, z * 0.00390625F + offsetV).setColor(tintR, tintG, tintB, alpha).setNormal(0.0F, -1.0F, 0.0F);
            }
        }
        return builder.buildOrThrow();
    }

    /**
     * Copies the projection matrix, keeping its near plane but moving its far plane to {@link #FAR_DISTANCE}
     * so distant cloud layers are not clipped.
     */
    @NotNull
    private static Matrix4f fixProjection(@NotNull Matrix4f projection) {
        float m22 = projection.m22();
        // For a standard perspective matrix, m22 = -(f+n)/(f-n) and m32 = -2fn/(f-n), so
        // m32/(m22-1) reduces to the near distance n.
        float nearTerm = projection.m32() / (m22 - 1.0F);
        Matrix4f fixed = new Matrix4f(projection);
        fixed.m22(-(FAR_DISTANCE + nearTerm) / (FAR_DISTANCE - nearTerm));
        // 32768 is 2 * FAR_DISTANCE, which gives the standard -2Fn/(F-n) term with the new far
        // plane F.
        fixed.m32(-32768.0F * nearTerm / (FAR_DISTANCE - nearTerm));
        return fixed;
    }

    private static final class CloudMeshCache {
        VertexBuffer buffer;
        /**
         * These cell sentinels, together with dirty set to true, make the first renderLayer call
         * build a mesh.
         */
        int cellX = Integer.MIN_VALUE;
        int cellY = Integer.MIN_VALUE;
        int cellZ = Integer.MIN_VALUE;
        Vec3 lastColor = Vec3.ZERO;
        boolean dirty = true;

        void release() {
            if (buffer != null) {
                // Setting buffer to null after closing it makes a second release do nothing.
                buffer.close();
                buffer = null;
            }
        }
    }
}
