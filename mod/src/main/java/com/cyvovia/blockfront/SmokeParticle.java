/*
 * Grey smoke puff with a large quad that briefly fades in, then fades out until it is removed. Its
 * provider ignores the requested speeds, rolls random drift instead and uses one value for both X
 * and Z.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class SmokeParticle extends BaseSmokeParticle {

    protected SmokeParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet set) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, set);

        this.setSize(0.1F, 0.1F);

        this.quadSize = 5f;
        this.prevQuadSize = this.quadSize;
        this.alpha = 0f;

        // Picks one grey shade between 0.1 and 0.45 for all three colour channels.
        float shade = 0.1F + 0.35F * level.random.nextFloat();
        this.bCol = shade;
        this.gCol = shade;
        this.rCol = shade;

        this.lifetime = 40;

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

        // If each step moves alpha by at most the rate, ages 0–3 rise by 0.03 each to 0.12 and
        // ages 4–5 reach 0.16. From age 6 it falls 0.02 a tick, reaching zero eight ticks later.
        this.alpha = PositionHelper.stepTowards(this.alpha, this.age < 6 ? 1f : 0f, this.age < 4 ? 0.03f : 0.02f);

        // The first tick lifts alpha above its starting 0 before this check, so the particle is
        // not removed at once.
        if (this.alpha <= 0f) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return super.getRenderType();
    }

    public static class SmokeParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public SmokeParticleProvider(SpriteSet pSprites) {
            this.spriteSet = pSprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RandomSource random = level.random;
            double xDrift = (-(4.0 * random.nextFloat()));
            // Two independent rolls give -12.5 × r1 × r2; for example, r1 = 0.5 and r2 = 0.4 yield
            // -2.5.
            double yDrift = random.nextFloat() * -12.5 * random.nextFloat() * 0.2 * 5;
            double zDrift = xDrift;
            return new SmokeParticle(level, x, y, z, xDrift, yDrift, zDrift, this.spriteSet);
        }
    }
}
