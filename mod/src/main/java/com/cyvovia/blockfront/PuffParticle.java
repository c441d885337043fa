/*
 * Large grey smoke puff that fades in over its first 20 ticks, grows, and then fades out while
 * drifting. The factory draws a random velocity, and the constructor multiplies the base velocity
 * by it. After the base update, tick moves the puff itself by subtracting the velocity from x and
 * z and adding it to y.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class PuffParticle extends BillboardParticle {

    protected PuffParticle(ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spritesSet) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed, spritesSet);

        this.setSize(0.1f, 0.1f);
        this.quadSize = 16f;
        this.baseQuadSize = this.quadSize;
        this.alpha = 0f;

        // Dark grey shade in [0.15, 0.4).
        float factor = 0.15f + 0.25f * world.random.nextFloat();
        this.bCol = factor;
        this.gCol = factor;
        this.rCol = factor;

        this.lifetime = 60;

        this.xd *= xSpeed;
        this.yd *= ySpeed;
        this.zd *= zSpeed;
    }

    @Override
    public void tick() {
        super.tick();
        this.x -= this.xd;
        this.y += this.yd;
        this.z -= this.zd;

        // Size grows from 16 toward 32 in steps of 0.25.
        this.quadSize = PositionHelper.stepTowards(this.quadSize, 32f, 0.25f);

        if (this.age < 20) {
            // Linear fade-in over 20 ticks, so age 10 gives an alpha of 0.5.
            this.alpha = (float) this.age / 20f;
        } else {
            // After the ramp, alpha is stepped down toward 0 by 0.02.
            this.alpha = PositionHelper.stepTowards(this.alpha, 0f, 0.02f);
        }

        if (this.alpha <= 0f) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return super.getRenderType();
    }

    public static class PuffParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public PuffParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        /**
         * The requested velocity is not used.
         */
        public Particle createPuff(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = world.random;
            // In (-7, -2], and the same value is used for both x and z; a draw of 0.4 gives -4.
            double velocityGX = -2.0 + -5.0 * random.nextFloat();
            // Simplifies to -5 times two random draws, so it lies in (-5, 0]; draws of 0.5 and 0.5
            // give -1.25.
            double velocityGY = random.nextFloat() * -5.0 * random.nextFloat() * 0.2d * 5.0;
            return new PuffParticle(world, x, y, z, velocityGX, velocityGY, velocityGX, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return this.createPuff(options, level, x, y, z, dx, dy, dz);
        }
    }
}
