/*
 * Spawns a decal-based particle through a provider that gives every particle the single sprite set
 * it was built with. Position and speeds pass through unchanged, with no randomising.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * A decal particle with no overrides, so its light and rendering come entirely from DecalParticle.
 */
public class PlainParticle extends DecalParticle {

    /**
     * All setup happens in DecalParticle. This constructor adds no state and changes nothing the
     * base sets.
     */
    protected PlainParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    public static class PlainParticleFactory implements ParticleProvider<SimpleParticleType> {

        @NotNull
        private final SpriteSet sprites;

        public PlainParticleFactory(@NotNull SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * The particle type argument is unused, and the speeds are forwarded exactly as given.
         */
        public Particle create(@NotNull SimpleParticleType particleType, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new PlainParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }

        /**
         * This override only delegates to create, so any change to spawning belongs in create
         * alone.
         */
        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
