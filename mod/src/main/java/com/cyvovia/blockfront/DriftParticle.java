/*
 * Large, fully bright haze sprite that drifts sideways, fades in, and fades out after half its
 * lifetime. The factory fixes the velocity at -1.5 on x and z. The constructor multiplies the base
 * velocity by those values. On top of the base update, tick subtracts the velocity from x and z.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class DriftParticle extends BillboardParticle {

    protected DriftParticle(ClientLevel world, double x, double y, double z, double xd, double yd, double zd, SpriteSet spritesSet) {
        super(world, x, y, z, xd, yd, zd, spritesSet);
        this.setSize(0.1f, 0.1f);
        // Quad size lies in [10, 18) and is also kept as baseQuadSize.
        this.quadSize = 10f + 8f * world.random.nextFloat();
        this.baseQuadSize = this.quadSize;
        this.alpha = 0f;
        // Grey shade in [0.5, 0.9).
        float factor = 0.5f + 0.4f * world.random.nextFloat();
        this.bCol = factor;
        this.gCol = factor;
        this.rCol = factor;
        this.lifetime = 400;
        this.xd *= xd;
        this.zd *= zd;
    }

    @Override
    public void tick() {
        super.tick();
        this.x -= this.xd;
        this.z -= this.zd;

        // With a lifetime of 400, the fade begins at age 200, and until then alpha climbs toward
        // 0.25.
        boolean shouldFade = this.age >= this.lifetime / 2;
        this.alpha = PositionHelper.stepTowards(this.alpha, shouldFade ? 0f : 0.25f, 0.025f);

        if (this.alpha <= 0f) {
            this.remove();
        }
    }

    // Full brightness.
    @Override
    protected int computeLightColor() {
        return LightTexture.FULL_BRIGHT;
    }

    public static class DriftParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public DriftParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        public Particle createDrift(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xd, double yd, double zd) {
            // The requested velocity is ignored: x and z always get -1.5 and y gets 0.
            float velocity = -1.5f;
            return new DriftParticle(world, x, y, z, velocity, 0d, velocity, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return this.createDrift(options, level, x, y, z, dx, dy, dz);
        }
    }
}
