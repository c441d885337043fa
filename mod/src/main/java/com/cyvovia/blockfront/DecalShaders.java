/*
 * Loads the two decal shader programs when NeoForge fires RegisterShadersEvent on the client mod
 * bus, and keeps them in static fields that DecalRenderer reads each frame. Both programs use the
 * POSITION vertex format. DecalRenderer draws nothing while the main shader is null and skips the
 * mask pass while the fill shader is null. Setting the main shader also calls refresh on the decal
 * manager when a ClientModManager instance exists.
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
public final class DecalShaders {
    public static final String SHADER_NAME = "instanced_surface_decal";
    public static final ResourceLocation SHADER_LOCATION;
    public static final String FILL_SHADER_NAME = "instanced_surface_decal_fill";
    public static final ResourceLocation FILL_SHADER_LOCATION;
    @Nullable
    private static ShaderInstance shader;
    @Nullable
    private static ShaderInstance fillShader;

    public DecalShaders() {
    }

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    @Nullable
    public static ShaderInstance getFillShader() {
        return fillShader;
    }

    public static void setFillShader(@NotNull ShaderInstance shaderInstance) {
        fillShader = shaderInstance;
    }

    // Called back by the event with each newly loaded main shader; the refresh is skipped while
    // ClientModManager.getInstance() returns null.
    public static void setShader(@NotNull ShaderInstance shaderInstance) {
        shader = shaderInstance;
        ClientModManager context = ClientModManager.getInstance();
        if (context != null) {
            context.getDecalManager().refresh();
        }

    }

    // Registers each program with its setter callback. An IOException from reading a shader
    // resource is rethrown unchecked, so loading stops instead of leaving a shader null.
    @SubscribeEvent
    public static void registerShaders(@NotNull RegisterShadersEvent event) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.POSITION), DecalShaders::setShader);
            event.registerShader(new ShaderInstance(event.getResourceProvider(), FILL_SHADER_LOCATION, DefaultVertexFormat.POSITION), DecalShaders::setFillShader);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static {
        // Resolved once at class load, before registerShaders can use them.
        SHADER_LOCATION = ModResources.bfLocation(SHADER_NAME);
        FILL_SHADER_LOCATION = ModResources.bfLocation(FILL_SHADER_NAME);
    }
}
