/*
 * Builds three shader programs from the event's resource provider and registers each with a
 * callback that stores the loaded instance. The two particle shaders use the particle vertex
 * format and are handed to ParticleShaders setters. The vehicle shader uses the entity vertex
 * format and lands in the static field here.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;

public class ShaderRegistry {
   public static ShaderInstance vehicleShader;
   public static final ResourceLocation vehicleShaderLocation = ModResources.bfLocation("rendertype_vehicle_block");

   /**
    * Any IOException from building a ShaderInstance propagates to the caller, and the remaining
    * shaders in this method are then not registered.
    */
   public static void registerShaders(@NotNull RegisterShadersEvent event) throws IOException {
      event.registerShader(new ShaderInstance(event.getResourceProvider(), ParticleShaders.primaryLocation, DefaultVertexFormat.PARTICLE), ParticleShaders::setPrimary);
      event.registerShader(new ShaderInstance(event.getResourceProvider(), ParticleShaders.secondaryLocation, DefaultVertexFormat.PARTICLE), ParticleShaders::setSecondary);
      event.registerShader(new ShaderInstance(event.getResourceProvider(), vehicleShaderLocation, DefaultVertexFormat.NEW_ENTITY), shader -> vehicleShader = shader);
   }
}
