/*
 * Creates shock particles: the client-only factory stores one sprite set, createParticle forwards
 * each request to createShock, and the constructor passes everything to RegisteredParticle before
 * setting the power.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Takes all behaviour from RegisteredParticle except a power value of 3.
 */
public class ShockParticle extends RegisteredParticle {

    protected ShockParticle(@NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet spritesSet) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed, spritesSet);
        // Runs after the base constructor has returned, so nothing in RegisteredParticle's
        // constructor can replace the power set here.
        this.setPower(3f);
    }

    /**
     * Only on the client. Spawn speeds pass through unchanged, and the options must be a
     * SimpleParticleType.
     */
    @OnlyIn(Dist.CLIENT)
    public static class ShockParticleFactory implements ParticleProvider<SimpleParticleType> {

        /**
         * Shared by every particle this factory makes; it is set once and never reassigned.
         */
        @NotNull
        private final SpriteSet sprites;

        public ShockParticleFactory(@NotNull SpriteSet sprite) {
            this.sprites = sprite;
        }

        /**
         * A new particle is built on every call, and the type argument is not read.
         */
        public Particle createShock(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ShockParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // Both entry points yield the same particle for the same position, speeds and sprites.
            return this.createShock(options, level, x, y, z, dx, dy, dz);
        }
    }
}
