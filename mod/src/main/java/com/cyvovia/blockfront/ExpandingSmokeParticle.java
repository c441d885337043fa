/*
 * Defines a long-lived client-side smoke particle that tracks its size and alpha in its own
 * fields. These are copied into the render fields only while drawing. Each tick saves both as
 * previous values, then recomputes them with Mth.m_14179_, size with end value 5 and alpha with
 * end value 0. Once the counter reaches the f_107225_ of 120, the tick calls m_107274_. m_5744_
 * combines the current and previous values with partialTicks into f_107230_ and f_107663_, then
 * draws with depth writing turned off.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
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
public class ExpandingSmokeParticle extends BaseParticle {

    /**
     * size and alpha hold the latest tick's values, and prevSize and prevAlpha hold those from the
     * tick before. Each pair starts equal, at 3.5 and 1, so the first render sees matching values.
     */
    private float size;
    private float prevSize;
    private float alpha;
    private float prevAlpha;

    protected ExpandingSmokeParticle(
            final ClientLevel level,
            final double x, final double y, final double z,
            final double xS, final double yS, final double zS,
            final SpriteSet spriteSet
    ) {
        super(level, x, y, z, xS, yS, zS);
        this.m_108335_(spriteSet);

        this.prevSize = 3.5f;
        this.size = 3.5f;
        this.prevAlpha = 1f;
        this.alpha = 1f;

        // The counter must reach 120 here before m_107274_ is called, against 8 in SmokeParticle.
        this.f_107225_ = 120;
        this.f_107229_ = 0.8f;
        this.f_107228_ = 0.8f;
        this.f_107227_ = 0.8f;

        this.f_107217_ = 0;
        this.f_107216_ = 0;
        this.f_107215_ = 0;

        this.m_107250_(0.15f, 0.15f);
    }

    @Override
    public void m_5989_() {
        // super.m_5989_ runs first and the class's own fields are updated after it. f_107663_ and
        // f_107230_ are not set here; m_5744_ sets them.
        super.m_5989_();

        this.prevSize = this.size;
        this.prevAlpha = this.alpha;

        // Size uses factor 0.075 with end value 5, and alpha uses factor 0.03 with end value 0.
        // Both factors are far below the 0.6 used in SmokeParticle.
        this.size = Mth.m_14179_(0.075f, this.size, 5f);
        this.alpha = Mth.m_14179_(0.03f, this.alpha, 0f);

        if (this.f_107224_++ >= this.f_107225_)
            this.m_107274_();
    }

    @Override
    public void m_5744_(@Nonnull final VertexConsumer consumer, @Nonnull final Camera camera, final float partialTicks) {
        // The render fields are overwritten each frame from the tick values, so anything stored in
        // them before is replaced ahead of drawing.
        this.f_107230_ = VectorUtil.lerpFloat(this.alpha, this.prevAlpha, partialTicks);
        this.f_107663_ = VectorUtil.lerpFloat(this.size, this.prevSize, partialTicks);
        // Depth writing is off only for the super call and turned back on right after. This
        // particle writes no depth values, while later drawing still does.
        RenderSystem.depthMask(false);
        super.m_5744_(consumer, camera, partialTicks);
        RenderSystem.depthMask(true);
    }

    @Nonnull
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Same factory shape as SmokeParticle.Provider: one shared SpriteSet, a new particle per call,
     * and the type argument unused.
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
            return new ExpandingSmokeParticle(level, x, y, z, xS, yS, zS, this.spriteSet);
        }
    }
}
