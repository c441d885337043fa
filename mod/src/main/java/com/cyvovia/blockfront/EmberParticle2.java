/*
 * Small ember spark that grows from a speck, fades quickly and dies on landing. It keeps the given
 * velocity plus a small random jitter. tick runs the base update and stops if that already removed
 * the ember. Otherwise it grows the quad and fades alpha, then removes the ember when alpha runs
 * out or it touches the ground.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class EmberParticle2 extends AbstractCustomParticle {

    protected EmberParticle2(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);

        this.gravity = 1f;

        this.quadSize = 0.02F;
        this.lifetime = 80;

        this.bCol = this.gCol = this.rCol = 0.9f;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;

        // Each axis gets a jitter in [-0.025, 0.025).
        this.xd += (Math.random() - 0.5D) * 0.05D;
        this.yd += (Math.random() - 0.5D) * 0.05D;
        this.zd += (Math.random() - 0.5D) * 0.05D;

        this.setSize(0.01F, 0.01F);
    }

    @Override
    public void tick() {

        super.tickWithUpdates();
        // Stops here so that a particle already removed by the base update is not grown, faded or
        // removed again.
        if (this.removed) return;

        // Grows from 0.02 toward 0.1 in steps of 0.01.
        this.quadSize = PositionHelper.stepTowards(this.quadSize, 0.1f, 0.01F);
        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, 0.15f);

        if (this.alpha <= 0f) {
            this.remove();
        }

        // Landing ends the ember at once, whatever its alpha.
        if (this.onGround) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class EmberParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public EmberParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        /**
         * Passes the requested velocity straight through.
         */
        public Particle createEmber(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xa, double ya, double za) {
            return new EmberParticle2(world, x, y, z, xa, ya, za, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return this.createEmber(options, level, x, y, z, dx, dy, dz);
        }
    }
}
