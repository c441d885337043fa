/*
 * Creates small spark particles. The provider drops the incoming speeds and rolls a small
 * non-positive drift on each axis. It passes that drift to GravityParticle with a fixed scale of
 * 1.0 and fixed arguments that are smaller than those used by the ash, cinder and ember particles.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class SparkParticle extends GravityParticle {
    private static final float SIZE = 0.1F;

    protected SparkParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
        super(level, x, y, z, 0.1F, -0.1F, 0.1F, xSpeed, ySpeed, zSpeed, scale, sprites, 5, 0.1F, true);
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class SparkParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SparkParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = level.random;
            // x and z fall in (-0.19, 0] and y in (-0.25, 0]; with both floats at 0.5, x is
            // -0.0475 and y is -0.0625.
            double xMotion = random.nextFloat() * -1.9 * random.nextFloat() * 0.1;
            double yMotion = random.nextFloat() * -0.5 * random.nextFloat() * 0.1 * 5.0;
            double zMotion = random.nextFloat() * -1.9 * random.nextFloat() * 0.1;
            // Unlike the other gravity particles, the scale is not randomised.
            return new SparkParticle(level, x, y, z, xMotion, yMotion, zMotion, 1.0F, this.sprites);
        }
    }
}
