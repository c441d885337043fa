/*
 * Loads and holds the rotating variant of the instanced particle shader, which only
 * ROTATING_TRANSLUCENT selects. Registration matches the plain particle shader: the ShaderInstance
 * is built from LOCATION with the NEW_ENTITY format and stored through setShader. getShader stays
 * null until that has happened.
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

/**
 * Subscribed on the mod event bus, client side only.
 */
@EventBusSubscriber(modid = "bf", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class InstancedRotatingParticleShader {

    public static final String NAME = "instanced_rotating_particle";
    /**
     * Built with ModResources.bfLocation, whereas the plain particle shader uses
     * ModResources.location.
     */
    public static final ResourceLocation LOCATION = ModResources.bfLocation(NAME);

    private static @Nullable ShaderInstance shader;

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(@NotNull ShaderInstance shader) {
        InstancedRotatingParticleShader.shader = shader;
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
                    InstancedRotatingParticleShader::setShader
            );
        } catch (IOException e) {
            // An IOException while reading the shader escapes the handler as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
