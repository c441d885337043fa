/*
 * Builds a client-only grey dust particle whose velocity, shade, size and lifetime are randomised
 * once at construction and whose sprite frame is re-picked by age on each tick. The nested
 * provider holds one sprite set and hands it to every particle it creates; createParticle and
 * spawn both end in the same constructor call.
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
public class DustParticle extends AbstractCustomParticle {

    /**
     * Kept so tick can re-pick the frame from the same set as the particle ages.
     */
    private final SpriteSet sprites;

    protected DustParticle(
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
        this.gravity = -0.1F;
        this.friction = 0.75f;
        this.sprites = sprite;
        // Each axis gets up to ±0.1 of jitter on top of the requested velocity; for example, a
        // random draw of 0.75 adds (1.5 − 1) × 0.1 = 0.05.
        this.xd = xd + (Math.random() * 2.0d - 1.0d) * 0.1d;
        this.yd = yd + (Math.random() * 2.0d - 1.0d) * 0.1d;
        this.zd = zd + (Math.random() * 2.0d - 1.0d) * 0.1d;
        // Shade lies in [0.7, 1.0) and is copied to all three channels, so the dust is always a
        // neutral grey.
        float brightness = this.random.nextFloat() * 0.3F + 0.7F;
        this.rCol = brightness;
        this.gCol = brightness;
        this.bCol = brightness;
        // The product of two random draws skews small, so sizes run from 0.1 up to just under 0.7;
        // two draws of 0.5 give 0.1 × (1.5 + 1) = 0.25.
        this.quadSize = 0.1F * (this.random.nextFloat() * this.random.nextFloat() * 6.0F + 1.0F);
        // Lifetime runs from 62 ticks (a draw of 0 gives 12 / 0.2 = 60, plus 2) down to 14 (a draw
        // near 1 gives 12); a draw of 0.5 gives 12 / 0.6 = 20, plus 2 = 22.
        this.lifetime = (int) (12 / (this.random.nextFloat() * 0.8D + 0.2D)) + 2;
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
    }

    @OnlyIn(Dist.CLIENT)
    public static class DustProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public DustProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        public Particle spawn(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new DustParticle(level, x, y, z, xd, yd, zd, sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
