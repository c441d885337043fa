/*
 * Defines the GL state each particle group is drawn under. renderBatch calls setup, then reads
 * RenderSystem.getShader, so the shader set here is the one applied for the draw; it calls restore
 * after the shader is cleared. The blended states turn depth writes off so overlapping particles
 * don't hide each other, and restore turns them back on. Every state disables face culling for the
 * draw and re-enables it in restore.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.jetbrains.annotations.NotNull;

/**
 * GL blend state configurations for particle render groups.
 * Each particle is bucketed by its render state and drawn in batches.
 */
public interface ParticleRenderState {

	/** Opaque, depth write on */
	ParticleRenderState SOLID = new ParticleRenderState() {
		@Override
		public void setup(@NotNull Minecraft minecraft) {
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(true);
			RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
			RenderSystem.disableBlend();
			RenderSystem.setShader(InstancedParticleShader::getInstance);
			RenderSystem.disableCull();
		}

		@Override
		public void restore(@NotNull Minecraft minecraft) {
			// Setup already left depth writes on and blending off, so only culling needs to be
			// turned back on.
			RenderSystem.enableCull();
		}
	};

	/** Alpha-blended, depth write off */
	ParticleRenderState TRANSLUCENT = new ParticleRenderState() {
		@Override
		public void setup(@NotNull Minecraft minecraft) {
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
			RenderSystem.enableBlend();
			// Color blends by source alpha, while destination alpha becomes srcA + dstA·(1−srcA);
			// for example srcA 0.5 over dstA 1.0 keeps alpha at 1.0, and color 0.8 over 0.2 gives
			// 0.5.
			RenderSystem.blendFuncSeparate(
				GlStateManager.SourceFactor.SRC_ALPHA,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
				GlStateManager.SourceFactor.ONE,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
			RenderSystem.setShader(InstancedParticleShader::getInstance);
			RenderSystem.disableCull();
		}

		@Override
		public void restore(@NotNull Minecraft minecraft) {
			RenderSystem.depthMask(true);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
			RenderSystem.enableCull();
		}
	};

	/** Additive, depth write off */
	ParticleRenderState ADDITIVE = new ParticleRenderState() {
		@Override
		public void setup(@NotNull Minecraft minecraft) {
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
			RenderSystem.enableBlend();
			// Adds alpha-weighted source color to what is already there; for example source 0.4 at
			// alpha 0.5 over 0.6 gives 0.8, so overlapping particles brighten.
			RenderSystem.blendFunc(
				GlStateManager.SourceFactor.SRC_ALPHA,
				GlStateManager.DestFactor.ONE);
			RenderSystem.setShader(InstancedParticleShader::getInstance);
			RenderSystem.disableCull();
		}

		@Override
		public void restore(@NotNull Minecraft minecraft) {
			RenderSystem.depthMask(true);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
			RenderSystem.enableCull();
		}
	};

	/** Alpha-blended using the rotating particle shader, depth write off */
	ParticleRenderState ROTATING_TRANSLUCENT = new ParticleRenderState() {
		@Override
		public void setup(@NotNull Minecraft minecraft) {
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
			RenderSystem.enableBlend();
			RenderSystem.blendFuncSeparate(
				GlStateManager.SourceFactor.SRC_ALPHA,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
				GlStateManager.SourceFactor.ONE,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
			// Same blending as TRANSLUCENT; only the shader differs.
			RenderSystem.setShader(RotatingParticleShader::getInstance);
			RenderSystem.disableCull();
		}

		@Override
		public void restore(@NotNull Minecraft minecraft) {
			RenderSystem.depthMask(true);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
			RenderSystem.enableCull();
		}
	};

	/** Alpha-blended with the scene depth texture bound as DiffuseDepthSampler */
	ParticleRenderState DEPTH_AWARE = new ParticleRenderState() {
		@Override
		public void setup(@NotNull Minecraft minecraft) {
			RenderSystem.depthMask(false);
			RenderSystem.enableDepthTest();
			// The shader must be set before getShader is called below, otherwise the depth sampler
			// would be bound on whatever shader was active before.
			RenderSystem.setShader(RotatingParticleShader::getDepthInstance);
			RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			// Binds the main render target's depth texture so the shader can read scene depth.
			RenderSystem.getShader().setSampler("DiffuseDepthSampler",
				minecraft.getMainRenderTarget().getDepthTextureId());
			RenderSystem.disableCull();
		}

		@Override
		public void restore(@NotNull Minecraft minecraft) {
			// Setup used the default blend function, so only depth writes, blending and culling
			// are reset.
			RenderSystem.depthMask(true);
			RenderSystem.disableBlend();
			RenderSystem.enableCull();
		}
	};

	/**
	 * Called by renderBatch after the instance data is uploaded and before the draw.
	 */
	void setup(@NotNull Minecraft minecraft);

	/**
	 * Called after the draw and shader.clear(), leaving depth writes on and culling enabled for
	 * later rendering.
	 */
	void restore(@NotNull Minecraft minecraft);
}
