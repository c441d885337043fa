/*
 * Defines a small translucent particle that passes its motion and bounce settings to
 * GravityParticle, plus a factory that builds it. The factory ignores the caller's velocity and
 * draws its own small non-positive speeds from the level's random source. The constructor
 * separately draws two values from ThreadLocalRandom in the range set by HORIZONTAL_SPEED and
 * places them around a fixed 2F ahead of those speeds.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class BouncingParticle extends GravityParticle {

    private static final float HORIZONTAL_SPEED = 2.4F;
    private static final int LIFETIME = 40;
    private static final float BOUNCE_FACTOR = 0.5F;
    private static final float SIZE = 0.03F;

    protected BouncingParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float alpha, SpriteSet sprites) {

        // The first and third values are drawn uniformly from [-2.4, 2.4), with the upper bound
        // excluded. The factory's speeds follow them, then the lifetime of 40, the bounce factor
        // of 0.5 and a true flag.
        super(
                level,
                x, y, z,
                ThreadLocalRandom.current().nextFloat(-HORIZONTAL_SPEED, HORIZONTAL_SPEED),
                2F,
                ThreadLocalRandom.current().nextFloat(-HORIZONTAL_SPEED, HORIZONTAL_SPEED),
                xSpeed, ySpeed, zSpeed,
                alpha,
                sprites,
                LIFETIME,
                BOUNCE_FACTOR,
                true
        );

        this.quadSize = SIZE;
        // This runs after super, so it replaces whatever alpha the superclass constructor set from
        // the alpha argument.
        this.setAlpha(1.0F);
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return (ParticleRenderState.TRANSLUCENT);
    }

    public static class BouncingParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public BouncingParticleFactory(SpriteSet sp) {
            this.sprites = sp;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double vx, double vy, double vz) {

            RandomSource r = world.random;
            // Each speed is a product of two uniform [0,1) draws, so it leans toward zero and x
            // lies in (-0.19, 0]. For example, draws of 0.5 and 0.4 give 0.5 * -1.9 * 0.4 * 0.1 =
            // -0.038.
            double speedX = r.nextFloat() * -1.9D * r.nextFloat() * 0.1D;
            // The scale here is 0.5 * 0.1 * 5.0 = 0.25, so the vertical speed lies in (-0.25, 0].
            double speedY = r.nextFloat() * -0.5D * r.nextFloat() * 0.1D * 5.0D;
            double speedZ = r.nextFloat() * -1.9D * r.nextFloat() * 0.1D;

            // The caller's vx, vy and vz are never used, and the alpha passed here is overwritten
            // in the constructor.
            return new BouncingParticle(world, x, y, z, speedX, speedY, speedZ, 1, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double vx, double vy, double vz) {
            return create(particleOptions, clientLevel, x, y, z, vx, vy, vz);
        }
    }
}
