/*
 * Presets of GL state that bracket a particle draw: setup runs before it and teardown after. Every
 * preset enables the depth test, binds the particle atlas to texture unit 0, disables culling and
 * hands its shader to a RenderHelper apply method, and every teardown re-enables culling. The
 * presets differ in depth writes, blending and shader. OPAQUE writes depth without blending, the
 * translucent presets turn depth writes off and blend, and DEPTH_TRANSLUCENT samples a depth
 * texture.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.GlStateManager.DestFactor;
import com.mojang.blaze3d.platform.GlStateManager.SourceFactor;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL11;

public interface RenderState {

    void setup(@NotNull Minecraft minecraft);

    /**
     * Only OPAQUE overrides this to return true.
     */
    default boolean isOpaque() {
        return false;
    }

    void teardown(@NotNull Minecraft minecraft);

    /**
     * Writes depth and draws without blending; teardown only restores culling and leaves depth
     * writes on.
     */
    RenderState OPAQUE = new RenderState() {

        @Override
        public void setup(@NotNull Minecraft minecraft) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.disableBlend();
            RenderSystem.setShader(InstancedParticleShader::getShader);
            RenderSystem.disableCull();
            RenderHelper.applyOpaqueShader(InstancedParticleShader.getShader());
        }

        @Override
        public boolean isOpaque() {
            return true;
        }

        @Override
        public void teardown(@NotNull Minecraft minecraft) {
            RenderSystem.enableCull();
        }
    };

    /**
     * Depth is tested but not written, so overlapping particles do not hide each other. Colour
     * blends by source alpha, while destination alpha uses ONE and ONE_MINUS_SRC_ALPHA.
     */
    RenderState TRANSLUCENT = new RenderState() {

        @Override
        public void setup(@NotNull Minecraft minecraft) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            RenderSystem.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_ALPHA);
            RenderSystem.setShader(InstancedParticleShader::getShader);
            RenderSystem.disableCull();
            RenderHelper.applyParticleShader(InstancedParticleShader.getShader());
        }

        @Override
        public void teardown(@NotNull Minecraft minecraft) {
            // Each blending teardown restores RenderHelper state first, then depth writes, the
            // default blend function, blending and culling.
            RenderHelper.restoreState();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
        }
    };

    RenderState ADDITIVE = new RenderState() {

        @Override
        public void setup(@NotNull Minecraft minecraft) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            // Destination factor ONE adds the alpha-weighted particle colour onto what is already
            // drawn, so overlaps brighten.
            RenderSystem.blendFunc(SourceFactor.SRC_ALPHA, DestFactor.ONE);
            RenderSystem.setShader(InstancedParticleShader::getShader);
            RenderSystem.disableCull();
            RenderHelper.applyParticleShader(InstancedParticleShader.getShader());
        }

        @Override
        public void teardown(@NotNull Minecraft minecraft) {
            RenderHelper.restoreState();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
        }
    };

    /**
     * Same state as TRANSLUCENT, but with the rotating particle shader.
     */
    RenderState ROTATING_TRANSLUCENT = new RenderState() {

        @Override
        public void setup(@NotNull Minecraft minecraft) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            RenderSystem.blendFuncSeparate(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_ALPHA);
            RenderSystem.setShader(InstancedRotatingParticleShader::getShader);
            RenderSystem.disableCull();
            RenderHelper.applyParticleShader(InstancedRotatingParticleShader.getShader());
        }

        @Override
        public void teardown(@NotNull Minecraft minecraft) {
            RenderHelper.restoreState();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
        }
    };
    /**
     * Binds the depth shader and feeds it a depth texture through DiffuseDepthSampler.
     */
    RenderState DEPTH_TRANSLUCENT = new RenderState() {

        @Override
        public void setup(@NotNull Minecraft minecraft) {
            RenderSystem.depthMask(false);
            RenderSystem.enableDepthTest();
            RenderSystem.setShader(DepthShaders::getDepthShader);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Read back after setShader so the sampler is set on the depth shader just selected.
            var shader = RenderSystem.getShader();
            int customDepthTex = RenderHelper.getCustomDepthTexture();
            // A RenderHelper texture id of 0 means there is none, and the main render target's
            // depth texture is used instead.
            shader.setSampler("DiffuseDepthSampler",
                    customDepthTex != 0 ? customDepthTex : minecraft.getMainRenderTarget().getDepthTextureId());
            RenderHelper.applyDepthShader(shader);

            if (customDepthTex != 0) {
                // While the custom texture is in use, the hardware depth comparison passes every
                // fragment.
                RenderSystem.depthFunc(GL11.GL_ALWAYS);
            }
            RenderSystem.disableCull();
        }

        @Override
        public void teardown(@NotNull Minecraft minecraft) {
            RenderHelper.restoreState();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
        }
    };
}
