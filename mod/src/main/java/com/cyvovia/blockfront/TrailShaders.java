/*
 * Loads the trail shader when the client registers shaders and keeps it in a static field for
 * TrailInstanceRenderer. getShader returns null until the registration callback has stored the
 * instance, and renderBatch draws nothing while it is null.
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
public final class TrailShaders {

    public static final String TRAIL_SHADER_NAME = "instanced_trail";
    public static final ResourceLocation SHADER_LOCATION = ModResources.bfLocation(TRAIL_SHADER_NAME);

    @Nullable
    private static ShaderInstance shader;

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(@NotNull ShaderInstance shader) {
        TrailShaders.shader = shader;
    }

    @SubscribeEvent
    public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
        try {
            // The shader uses a position-only vertex format. setShader is the callback that
            // receives the loaded instance.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.POSITION), TrailShaders::setShader);
        } catch (IOException e) {
            // Load failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
