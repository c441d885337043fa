/*
 * Defines a DecalParticle variant whose light value is fixed instead of computed from its
 * surroundings, and a factory that hands the caller's position and velocity through unchanged
 * along with the sprite set it holds.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class FullBrightParticle extends DecalParticle {

    protected FullBrightParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        // The class adds no state of its own; apart from lighting, all behaviour comes from
        // DecalParticle.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    @Override
    protected int computeLightColor() {
        // Packed light holds block light in the low half and sky light in the high half, each
        // shifted left by 4. FULL_BRIGHT sets both to 15 (15 << 4 = 0xF0), the brightest value.
        return LightTexture.FULL_BRIGHT;
    }

    /**
     * The factory holds one sprite set and reuses it for every particle it makes. createParticle
     * forwards to create, which ignores the type argument.
     */
    public static class FullBrightParticleFactory implements ParticleProvider<SimpleParticleType> {

        @NotNull
        private final SpriteSet sprites;

        public FullBrightParticleFactory(@NotNull SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType particleType, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Position and speeds are passed through exactly as received.
            return new FullBrightParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
