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

/**
 * Additively blended particle that grows, fades in over its first 20 ticks and then slowly fades out.
 */
@OnlyIn(Dist.CLIENT)
public class SteamParticle extends BaseParticle {

    private float size;
    private float prevSize;
    private float alpha;
    private float prevAlpha;

    protected SteamParticle(
            final ClientLevel level,
            final double x, final double y, final double z,
            final double xS, final double yS, final double zS,
            final SpriteSet spriteSet
    ) {
        super(level, x, y, z, xS, yS, zS);
        this.m_108335_(spriteSet);

        // Starts at size 3.5 and alpha 0, so it becomes visible only through the fade-in in
        // m_5989_.
        this.prevSize = 3.5f;
        this.size = 3.5f;
        this.prevAlpha = 0f;
        this.alpha = 0f;

        // Counter limit checked at the end of m_5989_.
        this.f_107225_ = 400;
        this.f_107229_ = 0.8f;
        this.f_107228_ = 0.8f;
        this.f_107227_ = 0.8f;

        this.f_107217_ = 0;
        this.f_107216_ = 0;
        this.f_107215_ = 0;

        this.m_107250_(0.3f, 0.3f);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Taken before the update, so the previous values always trail by one tick.
        this.prevSize = this.size;
        this.prevAlpha = this.alpha;

        this.size = Mth.m_14179_(0.075f, this.size, 5f);

        // While f_107224_ is below 20, alpha moves toward 0.9 with 0.05. After that it moves
        // toward 0 with 0.005.
        if (this.f_107224_ < 20) {
            this.alpha = Mth.m_14179_(0.05f, this.alpha, 0.9f);
        } else {
            this.alpha = Mth.m_14179_(0.005f, this.alpha, 0f);
        }

        if (this.f_107224_++ >= this.f_107225_)
            this.m_107274_();
    }

    @Override
    public void m_5744_(@Nonnull final VertexConsumer consumer, @Nonnull final Camera camera, final float partialTicks) {
        // Each frame writes the blended alpha and size into the fields the base render call uses.
        this.f_107230_ = VectorUtil.lerpFloat(this.alpha, this.prevAlpha, partialTicks);
        this.f_107663_ = VectorUtil.lerpFloat(this.size, this.prevSize, partialTicks);
        RenderSystem.depthMask(false);
        // The blend function is changed for this draw only, and defaultBlendFunc restores it
        // afterwards.
        RenderSystem.blendFunc(770, 1);
        super.m_5744_(consumer, camera, partialTicks);
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
    }

    @Nonnull
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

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
            return new SteamParticle(level, x, y, z, xS, yS, zS, this.spriteSet);
        }
    }
}
