/*
 * Builds a grey, slowly rising particle that fades out. The provider's createParticle passes
 * through spawn to the constructor, handing over the one sprite set it holds. The constructor
 * keeps the caller's velocity exactly and picks a random shade, size and lifetime. Each tick runs
 * the shared update, chooses the sprite frame from age, then lowers alpha over the second half of
 * life.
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

@OnlyIn(Dist.CLIENT)
public class FadeParticle extends AbstractCustomParticle {

    /**
     * Kept so that tick can pick a new frame from the same set as age advances.
     */
    private final SpriteSet sprites;

    protected FadeParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            SpriteSet sprite
    ) {
        super(level, x, y, z, xd, yd, zd, sprite);
        // Negative gravity, so any gravity applied in the update lifts the particle slowly upward.
        this.gravity = -0.02F;
        this.friction = 0.9f;
        this.sprites = sprite;
        // This resets velocity to exactly the requested values, dropping any change the superclass
        // made.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Brightness lies in [0.4, 0.6), and one value goes to all three channels, so the colour
        // is always a grey.
        float brightness = this.random.nextFloat() * 0.2F + 0.4F;
        this.rCol = brightness;
        this.gCol = brightness;
        this.bCol = brightness;
        // Size lies in [0.15, 0.35); lifetime is 20 to 39 ticks.
        this.quadSize = 0.1F * (this.random.nextFloat() * 2.0F + 1.5F);
        this.lifetime = 20 + this.random.nextInt(20);
        this.setSpriteFromAge(sprite);
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.SOLID;
    }

    @Override
    public void tick() {
        super.tickWithUpdates();
        this.setSpriteFromAge(this.sprites);
        // Alpha stays at 1 for the first half of life, then falls linearly to 0 at the end. With
        // lifetime 30 and age 20 it is 2 * (1 - 20/30) ≈ 0.67.
        this.alpha = Math.min(1.0f, 2.0f * (1.0f - ((float) this.age / (float) this.lifetime)));
    }

    @OnlyIn(Dist.CLIENT)
    public static class FadeProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public FadeProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        /**
         * The particle type is not used; every particle from this provider shares the sprite set
         * it was given.
         */
        public Particle spawn(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new FadeParticle(level, x, y, z, xd, yd, zd, sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
