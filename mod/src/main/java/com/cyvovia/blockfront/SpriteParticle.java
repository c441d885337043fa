package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * A flat sprite that turns only around the vertical axis to face the camera (drawn by the
 * {@link YawParticleRenderer}); it drifts with the speed it was given and fades with the vanilla
 * lifetime.
 */
public class SpriteParticle extends BaseParticle {
    protected SpriteParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd, sprites);
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class SpriteParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SpriteParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new SpriteParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
