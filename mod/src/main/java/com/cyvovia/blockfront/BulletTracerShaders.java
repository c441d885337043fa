/*
 * Holds the instanced tracer shader for the renderer. On the client's mod bus, registerShaders
 * loads it with a position-only vertex format and passes setShader as the callback that stores it.
 * getShader returns null until that callback has run.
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
   bus = EventBusSubscriber.Bus.MOD,
   value = {Dist.CLIENT}
)
public final class BulletTracerShaders {
   public static final String SHADER_NAME = "instanced_bullet_tracer";
   public static final ResourceLocation SHADER_LOCATION = ModResources.bfLocation(SHADER_NAME);
   @Nullable
   private static ShaderInstance shader;

   @Nullable
   public static ShaderInstance getShader() {
      return shader;
   }

   public static void setShader(@NotNull ShaderInstance value) {
      shader = value;
   }

   @SubscribeEvent
   public static void registerShaders(@NotNull RegisterShadersEvent event) {
      try {
         // The constructor's IOException is rethrown unchecked, because the event handler cannot
         // declare checked exceptions. A load failure therefore propagates instead of leaving the
         // shader null silently.
         event.registerShader(new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.POSITION), BulletTracerShaders::setShader);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }
}
