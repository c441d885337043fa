/*
 * Creates the instanced particle shader when the client's mod bus fires the shader registration
 * event, and keeps it in a static field that render states read through a method reference. Until
 * the event's callback has run setInstance, both getInstance and getShader return null.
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
public class InstancedParticleShader {
    public static final String SHADER_NAME = "instanced_particle";
    public static final ResourceLocation SHADER_LOCATION = ResourceLocations.bfLocation(SHADER_NAME);

    @Nullable
    private static ShaderInstance instance;

    @Nullable
    public static ShaderInstance getInstance() {
        return instance;
    }

    /** 020's RenderState name for {@link #getInstance()}. */
    @Nullable
    public static ShaderInstance getShader() { return getInstance(); }

    public static void setInstance(@NotNull ShaderInstance shader) {
        instance = shader;
    }

    @SubscribeEvent
    public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
        try {
            // registerShader passes the built shader to setInstance, which stores it for
            // getInstance; the shader is built with the entity vertex format.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY), InstancedParticleShader::setInstance);
        } catch (IOException e) {
            // A missing or unreadable shader resource is rethrown unchecked from the event handler
            // instead of leaving the field null.
            throw new RuntimeException(e);
        }
    }
}
