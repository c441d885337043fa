/*
 * Defines a short-lived client-side smoke particle and the provider that builds it. The provider
 * keeps one SpriteSet and hands it to each particle it creates. The constructor sets the starting
 * values. Each tick then recomputes f_107663_ and f_107230_ with Mth.m_14179_ until the counter
 * f_107224_ reaches f_107225_ and m_107274_ is called.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SmokeParticle extends BaseParticle {

    /**
     * The super call runs first and the fields are set afterwards. So f_107215_, f_107216_ and
     * f_107217_ end at 0 whatever the super constructor gave them from xS, yS and zS. f_107663_
     * starts at 16, and f_107225_ is 8.
     */
    protected SmokeParticle(
            final ClientLevel level,
            final double x, final double y, final double z,
            final double xS, final double yS, final double zS,
            final SpriteSet spriteSet
    ) {
        super(level, x, y, z, xS, yS, zS);
        this.m_108335_(spriteSet);
        this.f_107663_ = 16f;
        this.f_107225_ = 8;
        this.f_107229_ = 0.8f;
        this.f_107228_ = 0.8f;
        this.f_107227_ = 0.8f;
        this.f_107217_ = 0;
        this.f_107216_ = 0;
        this.f_107215_ = 0;
        this.m_107250_(0.15f, 0.15f);
    }

    @Override
    protected int m_6355_(final float partialTicks) {
        // Returns the same constant for every partialTicks value.
        return 15728880;
    }

    @Override
    public void m_5989_() {
        // The current values are copied into lastQuadSize and lastAlpha before they are
        // recomputed, so the previous and the new value are both held after each tick.
        this.lastQuadSize = this.f_107663_;
        this.lastAlpha = this.f_107230_;
        // Both fields use the same factor of 0.6 and end value of 0, so they are recomputed in
        // step.
        this.f_107663_ = Mth.m_14179_(0.6f, this.f_107663_, 0f);
        this.f_107230_ = Mth.m_14179_(0.6f, this.f_107230_, 0f);
        // The post-increment compares the counter before adding one. With f_107225_ at 8, the call
        // that finds the counter at 8 calls m_107274_ and leaves the counter at 9.
        if (this.f_107224_++ >= this.f_107225_)
            this.m_107274_();
    }

    @Nonnull
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Each m_6966_ call builds a new SmokeParticle that shares the one SpriteSet given here. The
     * type argument is not used.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        public Provider(final SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(
                @Nonnull final SimpleParticleType type,
                @Nonnull final ClientLevel level,
                final double x, final double y, final double z,
                final double xS, final double yS, final double zS
        ) {
            return new SmokeParticle(level, x, y, z, xS, yS, zS, this.spriteSet);
        }
    }
}
