/*
 * Loads and holds the instanced particle shader that the OPAQUE, TRANSLUCENT and ADDITIVE render
 * states select. On RegisterShadersEvent the handler builds a ShaderInstance from LOCATION with
 * the NEW_ENTITY vertex format. It passes setShader as the callback that stores the shader in the
 * static field. getShader returns null until that callback has run.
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

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class InstancedParticleShader {

    public static final String NAME = "instanced_particle";
    public static final ResourceLocation LOCATION = ModResources.location(NAME);

    private static @Nullable ShaderInstance shader;

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(@NotNull ShaderInstance shader) {
        InstancedParticleShader.shader = shader;
    }

    @SubscribeEvent
    public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
        try {
            event.registerShader(
                    new ShaderInstance(
                            event.getResourceProvider(),
                            LOCATION,
                            DefaultVertexFormat.NEW_ENTITY
                    ),
                    InstancedParticleShader::setShader
            );
        } catch (IOException e) {
            // A missing or unreadable shader resource is rethrown unchecked, so it leaves the
            // handler instead of leaving the shader silently null.
            throw new RuntimeException(e);
        }
    }
}
