/*
 * Creates cinder particles. The provider drops the speeds it receives, rolls a small non-positive
 * drift per axis and a scale, and passes them with fixed arguments to GravityParticle. No tint is
 * set here, so the colour stays whatever the parent leaves.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class CinderParticle extends GravityParticle {
    private static final float SIZE = 2.0F;

    protected CinderParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
        super(level, x, y, z, 2.0F, -2.0F, 2.0F, xSpeed, ySpeed, zSpeed, scale, sprites, 10, 0.3F, true);
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class CinderParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public CinderParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = level.random;
            // This has the same product-of-two-floats shape as the ash drift but is much weaker: x
            // and z fall in (-0.19, 0] and y in (-0.25, 0]. With both floats at 0.5, x is -0.0475
            // and y is -0.0625.
            double xMotion = random.nextFloat() * -1.9 * random.nextFloat() * 0.1;
            double yMotion = random.nextFloat() * -0.5 * random.nextFloat() * 0.1 * 5.0;
            double zMotion = random.nextFloat() * -1.9 * random.nextFloat() * 0.1;
            // scale lies in [1.0, 1.5).
            float scale = 1.0F + random.nextFloat() * 0.5F;
            return new CinderParticle(level, x, y, z, xMotion, yMotion, zMotion, scale, this.sprites);
        }
    }
}
