/*
 * Creates smoke puffs on the client that take the requested velocity plus a damped random part,
 * grow to full size almost at once, and cycle sprite frames by age. Physics is off, so puffs pass
 * through blocks, while friction 0.96 slows them over their life. The provider passes its sprite
 * set to each puff and ignores the particle type.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class SmokeParticle2 extends AbstractCustomParticle {

    private final SpriteSet sprites;

    protected SmokeParticle2(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            SpriteSet sprite
    ) {
        // Zero velocity goes to the parent; the caller's velocity is added only after the random
        // part is scaled down below.
        super(level, x, y, z, 0, 0, 0, sprite);
        this.friction = 0.96f;
        this.sprites = sprite;

        // Reduce initial random velocity
        this.xd *= 0.1f;
        this.yd *= 0.1f;
        this.zd *= 0.1f;

        // Add the requested velocity
        this.xd += xd;
        this.yd += yd;
        this.zd += zd;

        // Random grey brightness
        float brightness = 1f - (float) (Math.random() * 0.3f);
        this.rCol = brightness;
        this.gCol = brightness;
        this.bCol = brightness;

        this.quadSize *= 1.875F;
        // The inner division is truncated before scaling: a draw of 0 gives 8 / 0.3 = 26, times
        // 2.5 = 65 ticks, and a draw near 1 gives 8 / 1.1 = 7, times 2.5 = 17 ticks, so the floor
        // of 1 is never reached with these ranges.
        this.lifetime = (int) Math.max((int) (8.0d / (Math.random() * 0.8d + 0.3d)) * 2.5f, 1);
        this.hasPhysics = false;

        this.setSpriteFromAge(sprite);
    }

    @Override
    public float getQuadSize(float scaleFactor) {
        // Size ramps from 0 to full over the first 1/32 of the life; with a lifetime of 65, full
        // size arrives at age 65 / 32 ≈ 2.
        return this.quadSize * Mth.clamp((this.age + scaleFactor) / (float) this.lifetime * 32.0F, 0.0F, 1f);
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.SOLID;
    }

    @Override
    public void tick() {
        super.tickWithUpdates();

        // The parent update may have removed the puff, in which case its sprite is left as it is.
        if (!removed) {
            this.setSpriteFromAge(sprites);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class SmokeProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public SmokeProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        public Particle spawn(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SmokeParticle2(level, x, y, z, xd, yd, zd, sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
