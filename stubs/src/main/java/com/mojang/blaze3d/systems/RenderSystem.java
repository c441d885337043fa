// Stand-in for the host's com.mojang.blaze3d.systems.RenderSystem.
package com.mojang.blaze3d.systems;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.blaze3d.pipeline.RenderCall;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexSorting;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

// Keeps the render state that callers set, so getters answer what was set; nothing is drawn.
public class RenderSystem {
    private static final Queue<RenderCall> RECORDING_QUEUE = new ArrayDeque<>();
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static final Map<ResourceLocation, Integer> TEXTURE_IDS = new HashMap<>();
    private static final int[] SHADER_TEXTURES = new int[12];
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static final float[] SHADER_FOG_COLOR = {0f, 0f, 0f, 1f};
    private static float shaderFogStart;
    private static float shaderFogEnd;
    private static FogShape shaderFogShape = FogShape.SPHERE;
    private static final boolean[] COLOR_MASK = {true, true, true, true};
    @Nullable
    private static Thread renderThread;
    @Nullable
    private static Supplier<ShaderInstance> shader;
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f savedProjectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static VertexSorting savedVertexSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static boolean blend, depthTest, cull = true, depthMask = true, polygonOffset;
    private static int depthFunc = 513, srcRgb = 1, dstRgb = 0, srcAlpha = 1, dstAlpha = 0, boundTexture, clearMask;
    private static float polygonFactor, polygonUnits, lineWidth = 1f;

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void recordRenderCall(RenderCall call) {
        RECORDING_QUEUE.add(call);
    }

    public static void replayQueue() {
        RenderCall call;
        while ((call = RECORDING_QUEUE.poll()) != null) call.execute();
    }

    public static Tesselator renderThreadTesselator() {
        return Tesselator.getInstance();
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    @Nullable
    public static ShaderInstance getShader() {
        return shader == null ? null : shader.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation location) {
        SHADER_TEXTURES[unit] = TEXTURE_IDS.computeIfAbsent(location, l -> TEXTURE_IDS.size() + 1);
    }

    public static void setShaderTexture(int unit, int textureId) {
        SHADER_TEXTURES[unit] = textureId;
    }

    public static int getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }

    /** The location bound to the unit by name, if it was bound by name. */
    @Nullable
    public static ResourceLocation getShaderTextureLocation(int unit) {
        return TEXTURE_IDS.entrySet().stream().filter(e -> e.getValue() == SHADER_TEXTURES[unit]).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public static void bindTexture(int textureId) {
        boundTexture = textureId;
    }

    public static int getBoundTexture() {
        return boundTexture;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    public static void setShaderFogColor(float r, float g, float b) {
        SHADER_FOG_COLOR[0] = r;
        SHADER_FOG_COLOR[1] = g;
        SHADER_FOG_COLOR[2] = b;
    }

    public static float[] getShaderFogColor() {
        return SHADER_FOG_COLOR;
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static void setShaderFogShape(FogShape shape) {
        shaderFogShape = shape;
    }

    public static FogShape getShaderFogShape() {
        return shaderFogShape;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFunc(src.value, dst.value);
    }

    public static void blendFunc(int src, int dst) {
        blendFuncSeparate(src, dst, src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcRgb, GlStateManager.DestFactor dstRgb,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        blendFuncSeparate(srcRgb.value, dstRgb.value, srcAlpha.value, dstAlpha.value);
    }

    public static void blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        RenderSystem.srcRgb = srcRgb;
        RenderSystem.dstRgb = dstRgb;
        RenderSystem.srcAlpha = srcAlpha;
        RenderSystem.dstAlpha = dstAlpha;
    }

    public static int[] getBlendFunc() {
        return new int[]{srcRgb, dstRgb, srcAlpha, dstAlpha};
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static void depthFunc(int func) {
        depthFunc = func;
    }

    public static int getDepthFunc() {
        return depthFunc;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static boolean getDepthMask() {
        return depthMask;
    }

    public static void colorMask(boolean r, boolean g, boolean b, boolean a) {
        COLOR_MASK[0] = r;
        COLOR_MASK[1] = g;
        COLOR_MASK[2] = b;
        COLOR_MASK[3] = a;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static boolean isCullEnabled() {
        return cull;
    }

    public static void enablePolygonOffset() {
        polygonOffset = true;
    }

    public static void disablePolygonOffset() {
        polygonOffset = false;
    }

    public static void polygonOffset(float factor, float units) {
        polygonFactor = factor;
        polygonUnits = units;
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

    public static float getShaderLineWidth() {
        return lineWidth;
    }

    public static void clear(int mask, boolean checkError) {
        clearMask = mask;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    public static void applyModelViewMatrix() {
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static void backupProjectionMatrix() {
        savedProjectionMatrix = projectionMatrix;
        savedVertexSorting = vertexSorting;
    }

    public static void restoreProjectionMatrix() {
        projectionMatrix = savedProjectionMatrix;
        vertexSorting = savedVertexSorting;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }
}
