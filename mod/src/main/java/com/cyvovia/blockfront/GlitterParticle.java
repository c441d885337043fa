/*
 * Client-only sparkle that animates through its sprite set while it floats with a small random
 * spread. The constructor randomises velocity, shade, size and lifetime. tick runs the base update
 * and then picks the sprite frame for the current age, which is why the sprite set is kept in a
 * field.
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
public class GlitterParticle extends AbstractCustomParticle {

    private final SpriteSet sprites;

    protected GlitterParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        super(level, x, y, z, vx, vy, vz, spriteSet);

        this.gravity = -0.1f;
        this.friction = 0.9f;

        this.sprites = spriteSet;
        // Each axis adds a jitter in [-0.05, 0.05) to the requested velocity.
        this.xd = vx + (Math.random() * 2.0D - 1.0D) * (double) 0.05F;
        this.yd = vy + (Math.random() * 2.0D - 1.0D) * (double) 0.05F;
        this.zd = vz + (Math.random() * 2.0D - 1.0D) * (double) 0.05F;
        // Shade in [0.7, 1.0).
        float shade = this.random.nextFloat() * 0.3F + 0.7F;
        this.rCol = shade;
        this.gCol = shade;
        this.bCol = shade;
        // Multiplying two random factors skews sizes toward the small end of the range [0.1, 0.7).
        this.quadSize = 0.1F * (this.random.nextFloat() * this.random.nextFloat() * 6.0F + 1.0F);
        // Lifetime runs from 18 ticks (random draw near 1) up to 82 (draw of 0). For example, a
        // draw of 0.5 gives 16 / 0.6 = 26.67, truncated to 26, plus 2 = 28.
        this.lifetime = (int) (16.0D / (this.random.nextFloat() * 0.8D + 0.2D)) + 2;

        // Picks a frame now so the particle has a sprite before its first tick.
        this.setSpriteFromAge(spriteSet);
    }

    @Override
    public void tick() {
        super.tickWithUpdates();
        this.setSpriteFromAge(this.sprites);
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.SOLID;
    }

    // Factory class
    @OnlyIn(Dist.CLIENT)
    public static class GlitterParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public GlitterParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        public Particle createGlitter(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xa, double ya, double za) {
            return new GlitterParticle(world, x, y, z, xa, ya, za, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return this.createGlitter(options, level, x, y, z, dx, dy, dz);
        }
    }
}
