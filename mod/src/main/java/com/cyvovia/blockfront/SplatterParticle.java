/*
 * Throws tiny, pale, full-bright droplets that fall under gravity, freeze where they first touch
 * the ground, and then fade out. The landed flag splits the life into a flight phase and a fade
 * phase. On the first tick with ground contact, all movement and physics stop; on each tick after
 * that, alpha is stepped toward zero by a fixed amount until it reaches exactly zero and the
 * particle is removed. The provider passes its sprite set to each droplet.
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
public class SplatterParticle extends AbstractCustomParticle {

    /**
     * Amount by which alpha is stepped toward zero per tick once the droplet has landed.
     */
    private static final float FADE_RATE = 0.025F;
    private boolean landed = false;

    protected SplatterParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);
        this.setPower(1.0F);
        this.gravity = 0.5F;
        // Even odds between the two sizes.
        this.quadSize = Math.random() < 0.5f ? 0.02F : 0.01F;
        // A long 300-tick cap, which leaves time to land and fade.
        this.lifetime = 300;
        this.bCol = 0.9F;
        this.gCol = 0.9F;
        this.rCol = 0.9F;
        this.setSize(0.01F, 0.01F);
    }

    @Override
    public void tick() {
        super.tickWithUpdates();

        // The flag makes this freeze run only once; zeroing velocity and gravity and turning
        // physics off keep the droplet fixed at its landing point.
        if (!this.landed && this.onGround) {
            this.landed = true;
            this.hasPhysics = false;
            this.gravity = 0F;
            this.zd = 0d;
            this.yd = 0d;
            this.xd = 0d;
        }

        // Fading depends on the flag rather than on onGround, so it continues on every later tick
        // once the droplet has landed.
        if (this.landed) {
            this.alpha = PositionHelper.stepTowards(this.alpha, 0F, FADE_RATE);

            if (this.alpha == 0F) {
                this.remove();
            }
        }
    }

    @Override
    protected int computeLightColor() {
        return 15728880;
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class SplatterProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public SplatterProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        public Particle spawn(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SplatterParticle(level, x, y, z, xd, yd, zd, sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
