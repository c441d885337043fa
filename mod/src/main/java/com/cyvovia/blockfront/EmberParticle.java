/*
 * Creates ember particles. The provider ignores the incoming speeds, rolls the same drift ranges
 * as ash and a larger scale, and passes them with fixed arguments to GravityParticle. No colour is
 * set here.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class EmberParticle extends GravityParticle {
    private static final float SIZE = 2.0F;

    protected EmberParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
        super(level, x, y, z, 2.0F, -2.0F, 2.0F, xSpeed, ySpeed, zSpeed, scale, sprites, 10, 0.3F, true);
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class EmberParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public EmberParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = level.random;
            // x and z fall in (-1.78, 0] and y in (-2.5, 0]; with both floats at 0.5, x is -0.445
            // and y is -0.625.
            double xMotion = random.nextFloat() * -8.9 * random.nextFloat() * 0.2;
            double yMotion = random.nextFloat() * -2.5 * random.nextFloat() * 0.2 * 5.0;
            double zMotion = random.nextFloat() * -8.9 * random.nextFloat() * 0.2;
            // scale lies in [2.5, 3.0), above the [1.0, 1.5) used for ash and cinders.
            float scale = 2.5F + random.nextFloat() * 0.5F;
            return new EmberParticle(level, x, y, z, xMotion, yMotion, zMotion, scale, this.sprites);
        }
    }
}
