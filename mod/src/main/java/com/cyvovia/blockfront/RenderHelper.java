/*
 * Keeps per-frame copies of the main depth buffer and passes them to shaders as samplers and
 * uniforms. advanceFrame must run once per frame before any capture. It bumps the frame counter
 * and rotates two translucent depth targets. The capture methods fill targets stamped with the
 * current frame, and the getters treat any capture not from the expected frame as absent.
 * applyOpaqueDepth and restoreDepthFunc bracket shader use, and resetDepthUniforms clears the
 * samplers and uniforms.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class RenderHelper {
    public static final String OPAQUE_DEPTH_SAMPLER = "OpaqueDepthSampler";
    public static final String OPAQUE_DEPTH_TEST = "OpaqueDepthTest";
    public static final String TRANSLUCENT_DEPTH_SAMPLER = "TranslucentDepthSampler";
    public static final String TRANSLUCENT_SPLIT = "TranslucentSplit";
    /**
     * Values for setTranslucentSplit; 0 turns off the translucent depth sampler in
     * applyTranslucentDepth.
     */
    public static final int TRANSLUCENT_SPLIT_NONE = 0;
    public static final int TRANSLUCENT_SPLIT_FIRST = 1;
    public static final int TRANSLUCENT_SPLIT_SECOND = 2;
    @Nullable
    private static RenderTarget opaqueDepthTarget;
    @Nullable
    private static RenderTarget prevTranslucentTarget;
    @Nullable
    private static RenderTarget translucentDepthTarget;
    /**
     * Frame stamps are compared with frameCounter to decide whether each capture is current.
     */
    private static int frameCounter;
    private static int opaqueDepthFrame;
    private static int prevTranslucentFrame;
    private static int translucentDepthFrame;
    private static int translucentSplit;

    private RenderHelper() {}

    public static void advanceFrame() {
        frameCounter++;
        translucentSplit = 0;
        // Last frame's translucent capture becomes the previous one
        RenderTarget oldCurrent = translucentDepthTarget;
        // Two targets alternate: the older one is handed to the next captureTranslucentDepth to
        // overwrite, so none is reallocated each frame.
        translucentDepthTarget = prevTranslucentTarget;
        prevTranslucentTarget = oldCurrent;
        // Carries the old stamp along. If no translucent capture happened last frame, the stamp is
        // below frameCounter - 1 and hasTranslucentSplit rejects it.
        prevTranslucentFrame = translucentDepthFrame;
    }

    public static void captureOpaqueDepth(@NotNull Minecraft mc) {
        RenderTarget target = copyDepth(mc, opaqueDepthTarget);
        // On a failed copy, the previous target keeps its older frame stamp, so the getters report
        // no capture for this frame.
        if (target == null) {
            return;
        }
        opaqueDepthTarget = target;
        opaqueDepthFrame = frameCounter;
    }

    public static void captureTranslucentDepth(@NotNull Minecraft mc) {
        RenderTarget target = copyDepth(mc, translucentDepthTarget);
        if (target == null) {
            return;
        }
        translucentDepthTarget = target;
        translucentDepthFrame = frameCounter;
    }

    // Copies the main depth buffer into the given target (created or resized as needed),
    // or returns null when the bound framebuffer does not use the main depth buffer.
    private static @Nullable RenderTarget copyDepth(@NotNull Minecraft mc, @Nullable RenderTarget existing) {
        RenderTarget target = existing;
        RenderTarget main = mc.getMainRenderTarget();
        int currentFbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        // Framebuffer 0 is the default window framebuffer, and no copy is made while it is bound.
        if (currentFbo == 0) {
            return null;
        }
        // Another framebuffer is accepted only when its depth attachment is the main target's
        // depth texture, meaning it shares the main depth buffer.
        if (currentFbo != main.frameBufferId && GL30.glGetFramebufferAttachmentParameteri(
            GL30.GL_DRAW_FRAMEBUFFER,
            GL30.GL_DEPTH_ATTACHMENT,
            GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME
        ) != main.getDepthTextureId()) {
            return null;
        }
        if (target == null) {
            target = new TextureTarget(main.width, main.height, true, Minecraft.ON_OSX);
        } else if (target.width != main.width || target.height != main.height) {
            target.resize(main.width, main.height, Minecraft.ON_OSX);
        }
        target.copyDepthFrom(main);
        // copyDepthFrom changes the framebuffer binding. Rebinding the framebuffer read at entry
        // leaves rendering on the one the caller had bound.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, currentFbo);
        return target;
    }

    public static int getOpaqueDepthTexture() {
        // Returns 0 unless the opaque capture is from the current frame. applyOpaqueDepth passes
        // that 0 on as OPAQUE_DEPTH_TEST = 0.
        return opaqueDepthTarget != null && opaqueDepthFrame == frameCounter
            ? opaqueDepthTarget.getDepthTextureId()
            : 0;
    }

    public static boolean hasTranslucentSplit() {
        // All conditions must hold: an opaque capture this frame, and a translucent capture from
        // exactly the previous frame with the same width and height as the opaque target.
        return getOpaqueDepthTexture() != 0
            && prevTranslucentTarget != null
            && prevTranslucentFrame == frameCounter - 1
            && prevTranslucentTarget.width == opaqueDepthTarget.width
            && prevTranslucentTarget.height == opaqueDepthTarget.height;
    }

    public static void setTranslucentSplit(int split) {
        translucentSplit = split;
    }

    public static void applyOpaqueDepth(@Nullable ShaderInstance shader) {
        if (shader == null) {
            return;
        }
        int textureId = getOpaqueDepthTexture();
        shader.setSampler(OPAQUE_DEPTH_SAMPLER, textureId);
        shader.safeGetUniform(OPAQUE_DEPTH_TEST).set(textureId != 0 ? 1 : 0);
        applyTranslucentDepth(shader);
        if (textureId != 0) {
            // 519 and 515 are GL_ALWAYS and GL_LEQUAL. While an opaque depth texture is bound, the
            // fixed depth test passes every fragment, so restoreDepthFunc must follow to return to
            // GL_LEQUAL.
            RenderSystem.depthFunc(519);
        }
    }

    public static void applyTranslucentDepth(@NotNull ShaderInstance shader) {
        // Unlike hasTranslucentSplit, this checks only that a split was requested and a previous
        // target exists, not its frame stamp or size.
        boolean hasSplit = translucentSplit != 0 && prevTranslucentTarget != null;
        shader.setSampler(
            TRANSLUCENT_DEPTH_SAMPLER,
            hasSplit ? prevTranslucentTarget.getDepthTextureId() : 0
        );
        shader.safeGetUniform(TRANSLUCENT_SPLIT).set(hasSplit ? translucentSplit : 0);
    }

    public static void resetDepthUniforms(@Nullable ShaderInstance shader) {
        if (shader == null) {
            return;
        }
        shader.setSampler(OPAQUE_DEPTH_SAMPLER, 0);
        shader.safeGetUniform(OPAQUE_DEPTH_TEST).set(0);
        shader.setSampler(TRANSLUCENT_DEPTH_SAMPLER, 0);
        shader.safeGetUniform(TRANSLUCENT_SPLIT).set(0);
    }

    public static void restoreDepthFunc() {
        RenderSystem.depthFunc(515);
    }

    static {
        frameCounter = 0;
        // Stamps of -1 never equal frameCounter, which starts at 0, so nothing counts as captured
        // before the first capture.
        opaqueDepthFrame = -1;
        prevTranslucentFrame = -1;
        translucentDepthFrame = -1;
        translucentSplit = 0;
    }
}
