/*
 * Builds grey ash flecks for the client particle engine. The nested provider ignores the speeds it
 * is given and rolls a non-positive drift on each axis and a size. It hands these to the particle,
 * which passes them with fixed arguments to GravityParticle and then picks a random dark grey
 * tint.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class AshParticle extends GravityParticle {
    private static final float SIZE = 2.0F;

    protected AshParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
        super(level, x, y, z, 2.0F, -2.0F, 2.0F, xSpeed, ySpeed, zSpeed, scale, sprites, 10, 0.3F, true);
        // shade lies in [0.1, 0.35) and all three channels get the same value, so the tint is
        // always a grey; for example, nextFloat 0.4 gives 0.2.
        float shade = 0.1F + 0.25F * level.random.nextFloat();
        this.bCol = shade;
        this.gCol = shade;
        this.rCol = shade;
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class AshParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public AshParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = level.random;
            // Each axis multiplies two independent floats, so values cluster near zero: x and z
            // fall in (-1.78, 0] and y in (-2.5, 0]. With both floats at 0.5, x is 0.5 * -8.9 *
            // 0.5 * 0.2 = -0.445 and y is -0.625.
            double xMotion = random.nextFloat() * -8.9 * random.nextFloat() * 0.2;
            double yMotion = random.nextFloat() * -2.5 * random.nextFloat() * 0.2 * 5.0;
            double zMotion = random.nextFloat() * -8.9 * random.nextFloat() * 0.2;
            // scale lies in [1.0, 1.5).
            float scale = 1.0F + random.nextFloat() * 0.5F;
            return new AshParticle(level, x, y, z, xMotion, yMotion, zMotion, scale, this.sprites);
        }
    }
}
