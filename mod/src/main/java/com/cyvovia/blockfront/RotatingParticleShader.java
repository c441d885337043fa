/*
 * Loads the rotating and depth-reading particle shaders when the client's shader registration
 * event fires, and keeps each in a static field. ParticleRenderState reads them through the
 * getters: ROTATING_TRANSLUCENT uses the rotating one, DEPTH_AWARE the depth one. Both getters
 * return null until registration has run.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "bf", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RotatingParticleShader {
	public static final String SHADER_NAME = "instanced_rotating_particle";
	public static final ResourceLocation SHADER_LOCATION = ResourceLocations.bfLocation(SHADER_NAME);
	/** The particle shader that reads scene depth (DiffuseDepthSampler), for ParticleRenderState.DEPTH_AWARE. */
	public static final ResourceLocation DEPTH_SHADER_LOCATION = ResourceLocations.bfLocation("depth_particle");

	/**
	 * Null until the registration callback assigns it through setInstance.
	 */
	@Nullable
	private static ShaderInstance instance;
	/**
	 * Assigned only by the lambda in onRegisterShaders.
	 */
	@Nullable
	private static ShaderInstance depthInstance;

	@Nullable
	public static ShaderInstance getInstance() {
		return instance;
	}

	public static void setInstance(@NotNull ShaderInstance shader) {
		instance = shader;
	}

	@Nullable
	public static ShaderInstance getDepthInstance() {
		return depthInstance;
	}

	@SubscribeEvent
	public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
		try {
			// The IOException is rethrown unchecked so a missing or broken shader fails
			// registration rather than leaving the instance null.
			event.registerShader(
				new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY),
				RotatingParticleShader::setInstance);
			// Registered second, so if loading the rotating shader throws, this one is never
			// attempted and depthInstance keeps its previous value.
			event.registerShader(
				new ShaderInstance(event.getResourceProvider(), DEPTH_SHADER_LOCATION, DefaultVertexFormat.PARTICLE),
				shader -> depthInstance = shader);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
