/*
 * Registers four shaders with the shader registration event. Each is built from the event's
 * resource provider with a location and a vertex format, and each has a callback that stores the
 * loaded instance. Only the vehicle shader is kept here; the other three go to setters on
 * VehicleShaders and UiImageRenderType.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;

public class ShaderRegistry {
    /**
     * Stays null until the vehicle shader's registration callback assigns it.
     */
    public static ShaderInstance vehicleShader;
    public static final ResourceLocation VEHICLE_SHADER_LOCATION = ResourceLocations.bfLocation("rendertype_vehicle_block");

    public static void registerShaders(final @NotNull RegisterShadersEvent event) throws IOException {
        event.registerShader(new ShaderInstance(event.getResourceProvider(), VehicleShaders.PARTICLE_SHADER_LOCATION, DefaultVertexFormat.PARTICLE), VehicleShaders::setParticleShader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), VehicleShaders.SECONDARY_PARTICLE_SHADER_LOCATION, DefaultVertexFormat.PARTICLE), VehicleShaders::setSecondaryParticleShader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), VEHICLE_SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY), shader -> vehicleShader = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), UiImageRenderType.UI_IMAGE_LOCATION, DefaultVertexFormat.POSITION_TEX_COLOR), UiImageRenderType::setUiImageShader);
    }
}
