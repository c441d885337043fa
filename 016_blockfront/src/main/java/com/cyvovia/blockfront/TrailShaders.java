/*
 * Registers the trail shader with the client on the shader registration event and keeps the loaded
 * instance in a static field for the batch renderer to read.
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

@EventBusSubscriber(
   modid = "bf",
   value = {Dist.CLIENT}
)
public final class TrailShaders {
   public static final String SHADER_NAME = "instanced_trail";
   public static final ResourceLocation SHADER_LOCATION = ModIds.location("instanced_trail");
   // Stays null until the registration callback stores the loaded shader, and renderBatch skips
   // drawing while it is null.
   @Nullable
   private static ShaderInstance instance;

   @Nullable
   public static ShaderInstance getInstance() {
      return instance;
   }

   public static void setInstance(@NotNull ShaderInstance s) {
      instance = s;
   }

   @SubscribeEvent
   public static void registerShaders(@NotNull RegisterShadersEvent event) {
      try {
         // Loads the shader with a position-only vertex format, and the callback stores each
         // instance the event hands back.
         event.registerShader(new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.POSITION), TrailShaders::setInstance);
      } catch (IOException e) {
         // The handler cannot throw IOException, so it is rethrown unchecked.
         throw new RuntimeException(e);
      }
   }
}
