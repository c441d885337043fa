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

// The particle shader that reads scene depth (DiffuseDepthSampler), loaded with the other shaders.
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class DepthParticleShader {
	public static final String SHADER_NAME = "depth_particle";
	public static final ResourceLocation SHADER_LOCATION = ResourceLocations.bfLocation(SHADER_NAME);

	@Nullable
	private static ShaderInstance instance;

	@Nullable
	public static ShaderInstance getInstance() {
		return instance;
	}

	public static void setInstance(@NotNull ShaderInstance shader) {
		instance = shader;
	}

	@SubscribeEvent
	public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
		try {
			// The IOException is rethrown unchecked so a missing or broken shader fails
			// registration rather than leaving the instance null.
			event.registerShader(
				new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.PARTICLE),
				DepthParticleShader::setInstance);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
