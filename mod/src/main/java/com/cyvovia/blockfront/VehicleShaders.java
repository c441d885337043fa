package com.cyvovia.blockfront;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two particle shaders ShaderRegistry loads; each stays null until its registration callback runs.
 */
public final class VehicleShaders {
    public static final ResourceLocation PARTICLE_SHADER_LOCATION = ResourceLocations.bfLocation("particle");
    public static final ResourceLocation SECONDARY_PARTICLE_SHADER_LOCATION = ResourceLocations.bfLocation("particle_secondary");
    @Nullable
    private static ShaderInstance particleShader;
    @Nullable
    private static ShaderInstance secondaryParticleShader;

    private VehicleShaders() {
    }

    public static void setParticleShader(@NotNull ShaderInstance shader) {
        particleShader = shader;
    }

    public static void setSecondaryParticleShader(@NotNull ShaderInstance shader) {
        secondaryParticleShader = shader;
    }
}
