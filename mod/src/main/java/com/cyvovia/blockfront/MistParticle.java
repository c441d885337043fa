/*
 * Creates mist particles: the factory keeps the sprite set it is built with, createParticle routes
 * each request through createMist, and the constructor hands position, speeds and those sprites to
 * DebrisParticle2.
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
 * Takes all behaviour from DebrisParticle2 and adds only a fixed 0.5f argument.
 */
public class MistParticle extends DebrisParticle2 {

    protected MistParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        // Spawn speeds are passed on unchanged along with the fixed 0.5f.
        super(level, x, y, z, vx, vy, vz, 0.5f, spriteSet);
    }

    public static class MistParticleFactory implements ParticleProvider<SimpleParticleType> {

        /**
         * Set once by the constructor and passed to every particle this factory builds, so they
         * all draw from the same sprites.
         */
        private final SpriteSet sprites;

        public MistParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        /**
         * Returns a new particle on each call; the type argument is accepted but never read.
         */
        public Particle createMist(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new MistParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // Delegates so both entry points build identical particles from the same arguments.
            return this.createMist(options, level, x, y, z, dx, dy, dz);
        }
    }
}
