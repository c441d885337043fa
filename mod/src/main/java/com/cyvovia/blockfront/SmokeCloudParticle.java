/*
 * Stationary grey smoke cloud that slowly fades away. The constructor zeroes whatever velocity it
 * is given and sets a half-transparent grey at size 1.5. tick runs the base update, then lowers
 * alpha and removes the particle when alpha reaches zero.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class SmokeCloudParticle extends BillboardParticle {

    protected SmokeCloudParticle(ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spritesSet) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed, spritesSet);
        this.setSize(0.1f, 0.1f);
        this.quadSize = 1.5f;
        this.baseQuadSize = quadSize;
        this.alpha = 0.5f;
        this.bCol = this.gCol = this.rCol = 0.5f;
        // The velocity from the factory is discarded, so the cloud gets no starting motion.
        this.zd = this.yd = this.xd = 0d;
    }

    @Override
    public void tick() {
        super.tick();
        // A step of 0.002 from a starting alpha of 0.5 makes the fade long-lived.
        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, 0.002f);

        if (this.alpha <= 0f) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        // Only delegates to the base render type.
        return super.getRenderType();
    }

    public static class SmokeCloudParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public SmokeCloudParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        public Particle createSmokeCloud(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The speeds are passed on, but the constructor zeroes them.
            return new SmokeCloudParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return this.createSmokeCloud(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
