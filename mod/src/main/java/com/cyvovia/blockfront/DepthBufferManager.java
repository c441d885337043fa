package com.cyvovia.blockfront;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Captures the opaque scene depth of the current frame, keeps the translucent depth layer of the
 * previous frame, and exposes both to depth-aware shaders through sampler uniforms.
 */
@SuppressWarnings("UnstableApiUsage")
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf", bus = EventBusSubscriber.Bus.MOD)
public final class DepthBufferManager {
    /** Uniform name for the captured opaque depth sampler. */
    public static final String OPAQUE_DEPTH_SAMPLER_NAME = "OpaqueDepthSampler";
    /** Uniform name for whether depth-aware shaders should compare against opaque geometry. */
    public static final String OPAQUE_DEPTH_TEST_NAME = "OpaqueDepthTest";
    /** Uniform name for the previous translucent depth sampler. */
    public static final String TRANSLUCENT_DEPTH_SAMPLER_NAME = "TranslucentDepthSampler";
    /** Uniform name for the active translucent depth-read split. */
    public static final String TRANSLUCENT_SPLIT_NAME = "TranslucentSplit";
    public static final int FRAME_STATE_NONE = 0;
    public static final int FRAME_STATE_OPAQUE = 1;
    public static final int FRAME_STATE_TRANSLUCENT = 2;
    private static final String DEPTH_SAMPLER_NAME = "DepthSampler";
    @NotNull
    private static final ResourceLocation TRANSLUCENT_DEPTH_LOCATION = BFConstants.bfLocation("translucent_depth");
    @Nullable
    private static ShaderInstance depthShader;
    @Nullable
    private static RenderTarget opaqueDepthTarget;
    @Nullable
    private static RenderTarget previousTranslucentDepthTarget;
    @Nullable
    private static RenderTarget translucentDepthTarget;
    /**
     * Capture stamps are compared against frameIndex. The value -1 never matches, so nothing
     * counts as captured before the first capture.
     */
    private static int frameIndex = 0;
    private static int opaqueFrame = -1;
    private static int previousTranslucentFrame = -1;
    private static int translucentFrame = -1;
    private static int translucentSplit = 0;

    private DepthBufferManager() {

    }

    /**
     * Advances to the next frame, resets the translucent split and swaps the translucent depth targets.
     */
    public static void nextFrame() {
        // Once the index moves on, opaque depth from the earlier frame becomes unavailable.
        frameIndex++;
        // Reset every frame, so translucent depth is read only after a split is set again in this
        // frame.
        translucentSplit = 0;

        // Swap targets: the current translucent depth becomes the "previous" and is ready for the next frame's capture.
        RenderTarget temp = translucentDepthTarget;
        translucentDepthTarget = previousTranslucentDepthTarget;
        previousTranslucentDepthTarget = temp;
        // The stamp moves with the target. hasTranslucentDepth requires it to equal frameIndex -
        // 1, meaning it was captured in the frame that just ended.
        previousTranslucentFrame = translucentFrame;
    }

    /**
     * Copies main framebuffer depth into {@link #opaqueDepthTarget} and rebinds the content's FBO.
     */
    public static void captureOpaqueDepth(@NotNull Minecraft mc) {
        RenderTarget main = mc.getMainRenderTarget();
        int contentFbo = findDepthAttachment(main);
        // Skipped when no usable framebuffer is bound. opaqueFrame keeps its old stamp, so
        // getOpaqueDepthTexture returns 0 for this frame.
        if (contentFbo == 0) return;

        // The target may be newly created or resized to match main, so the result is stored back
        // below.
        RenderTarget target = getOrCreateTarget(opaqueDepthTarget, main);
        target.copyDepthFrom(main);
        // Rebind content FBO because copyDepthFrom changes the framebuffer binding.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, contentFbo);
        opaqueDepthTarget = target;
        opaqueFrame = frameIndex;
    }

    /**
     * Draws the current depth, together with the captured opaque depth, into
     * {@link #translucentDepthTarget} via {@link #depthShader}.
     */
    public static void captureTranslucentDepth(@NotNull Minecraft mc) {
        ShaderInstance shader = depthShader;
        int opaqueTexture = getOpaqueDepthTexture();
        // Needs the shader to be loaded and opaque depth to have been captured in this same frame.
        if (shader == null || opaqueTexture == 0) return;

        RenderTarget main = mc.getMainRenderTarget();
        int contentFbo = findDepthAttachment(main);
        if (contentFbo == 0) return;

        RenderTarget target = getOrCreateTarget(translucentDepthTarget, main);
        ShaderInstance previousShader = RenderSystem.getShader();

        // The viewport is left as it is, because the target always matches main's size.
        target.bindWrite(false);
        // The depth test always passes and colour writes are off, so the quad only overwrites the
        // target's depth.
        RenderSystem.depthFunc(GL11.GL_ALWAYS);
        RenderSystem.colorMask(false, false, false, false);

        shader.setSampler(DEPTH_SAMPLER_NAME, main.getDepthTextureId());
        shader.setSampler(OPAQUE_DEPTH_SAMPLER_NAME, opaqueTexture);
        RenderSystem.setShader(() -> shader);

        BufferBuilder buffer = RenderSystem.renderThreadTesselator()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        // Corners at ±1 span the full clip-space square.
        buffer.addVertex(-1, -1, 0);
        buffer.addVertex(1, -1, 0);
        buffer.addVertex(1, 1, 0);
        buffer.addVertex(-1, 1, 0);

        BufferUploader.drawWithShader(buffer.buildOrThrow());

        // State is put back afterwards: colour mask on, depth function GL_LEQUAL (the same value
        // restoreDepthFunc uses), and the previous shader reinstated.
        VertexBuffer.unbind();
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.setShader(() -> previousShader);

        // Rebind content FBO because bindWrite switched the binding.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, contentFbo);

        translucentDepthTarget = target;
        translucentFrame = frameIndex;
    }

    /** Returns the current render-thread framebuffer when it still owns the main depth attachment. */
    private static int findDepthAttachment(@NotNull RenderTarget main) {
        // 0 is the default framebuffer, and callers treat a 0 result as "skip".
        int contentFbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        if (contentFbo == 0 || contentFbo == main.frameBufferId) return contentFbo;
        // Queries the depth attachment of the bound draw framebuffer. Binding to GL_FRAMEBUFFER
        // sets both the draw and read targets.
        int depthTex = GL30.glGetFramebufferAttachmentParameteri(
                GL30.GL_DRAW_FRAMEBUFFER,
                GL30.GL_DEPTH_ATTACHMENT,
                GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME
        );
        // Accepted only when this framebuffer shares main's depth texture, so depth copied from
        // main is the depth this framebuffer draws against.
        return depthTex == main.getDepthTextureId() ? contentFbo : 0;
    }

    @NotNull
    private static RenderTarget getOrCreateTarget(@Nullable RenderTarget target, @NotNull RenderTarget main) {
        // The new target is not stored here, so callers must assign it. The true flag gives it a
        // depth attachment.
        if (target == null) return new TextureTarget(main.width, main.height, true, Minecraft.ON_OSX);
        // Follows window resizes so that depth copies keep matching dimensions.
        if (target.width != main.width || target.height != main.height) {
            target.resize(main.width, main.height, Minecraft.ON_OSX);
        }
        return target;
    }

    /** Returns the opaque depth texture for the current frame, or {@code 0} when unavailable. */
    public static int getOpaqueDepthTexture() {
        if (opaqueDepthTarget == null || opaqueFrame != frameIndex) return 0;
        return opaqueDepthTarget.getDepthTextureId();
    }

    /** Whether a translucent depth layer from the previous frame exists that matches the opaque depth size. */
    public static boolean hasTranslucentDepth() {
        // A non-zero opaque texture implies opaqueDepthTarget is set, so reading its width and
        // height below is valid.
        return getOpaqueDepthTexture() != 0
                && previousTranslucentDepthTarget != null
                && previousTranslucentFrame == frameIndex - 1
                && previousTranslucentDepthTarget.width == opaqueDepthTarget.width
                && previousTranslucentDepthTarget.height == opaqueDepthTarget.height;
    }

    /** Sets the translucent depth-read split. */
    public static void setTranslucentSplit(int split) {
        translucentSplit = split;
    }

    /**
     * Applies both opaque and translucent depth sampler uniforms to a shader. When opaque depth is
     * available, the depth function is set to always pass.
     */
    public static void applyOpaqueDepth(@Nullable ShaderInstance shader) {
        if (shader == null) {
            return;
        }
        int opaqueDepthTexture = DepthBufferManager.getOpaqueDepthTexture();
        shader.setSampler(DepthBufferManager.OPAQUE_DEPTH_SAMPLER_NAME, opaqueDepthTexture);
        // A value of 1 tells the shader to compare against opaque depth itself, since GL's depth
        // test is made to always pass below.
        shader.safeGetUniform(DepthBufferManager.OPAQUE_DEPTH_TEST_NAME).set(opaqueDepthTexture != 0 ? 1 : 0);
        DepthBufferManager.applyTranslucentDepth(shader);
        if (opaqueDepthTexture != 0) {
            // The caller must restore the depth function afterwards, for example with
            // restoreDepthFunc.
            RenderSystem.depthFunc(GL11.GL_ALWAYS);
        }
    }

    /** Applies the previous translucent depth sampler and split index to a shader. */
    public static void applyTranslucentDepth(@NotNull ShaderInstance shader) {
        // Active only when a split was set since nextFrame and a previous target exists. Otherwise
        // both the sampler and the split are sent as 0.
        boolean active = translucentSplit != 0 && previousTranslucentDepthTarget != null;
        shader.setSampler(TRANSLUCENT_DEPTH_SAMPLER_NAME, active ? previousTranslucentDepthTarget.getDepthTextureId() : 0);
        shader.safeGetUniform(TRANSLUCENT_SPLIT_NAME).set(active ? translucentSplit : 0);
    }

    /** Clears both opaque and translucent depth uniforms from a shader. */
    public static void clearDepthUniforms(@Nullable ShaderInstance shader) {
        if (shader == null) {
            return;
        }
        // Sampler 0 leaves no depth texture bound.
        shader.setSampler(DepthBufferManager.OPAQUE_DEPTH_SAMPLER_NAME, 0);
        shader.safeGetUniform(DepthBufferManager.OPAQUE_DEPTH_TEST_NAME).set(0);
        shader.setSampler(DepthBufferManager.TRANSLUCENT_DEPTH_SAMPLER_NAME, 0);
        shader.safeGetUniform(DepthBufferManager.TRANSLUCENT_SPLIT_NAME).set(0);
    }

    /**
     * Restores the default depth function.
     */
    public static void restoreDepthFunc() {
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
    }

    @SuppressWarnings("resource")
    @SubscribeEvent
    public static void registerShaders(@NotNull RegisterShadersEvent event) {
        try {
            event.registerShader(
                    new ShaderInstance(event.getResourceProvider(), TRANSLUCENT_DEPTH_LOCATION, DefaultVertexFormat.POSITION),
                    shader -> depthShader = shader
            );
        } catch (IOException e) {
            // A missing or broken shader resource fails registration with an unchecked error.
            // Until the callback runs, depthShader stays null and translucent capture does
            // nothing.
            throw new RuntimeException(e);
        }
    }
}
