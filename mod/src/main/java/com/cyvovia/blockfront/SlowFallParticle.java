package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * SlowFallParticle - A faint fading particle with a low fade rate.
 */
public class SlowFallParticle extends AbstractFadingParticle {

    /**
     * Constructs a new SlowFallParticle instance.
     *
     * @param level      The client level where the particle will be spawned.
     * @param x          The X coordinate of the particle.
     * @param y          The Y coordinate of the particle.
     * @param z          The Z coordinate of the particle.
     * @param xSpeed     The X direction speed of the particle.
     * @param ySpeed     The Y direction speed of the particle.
     * @param zSpeed     The Z direction speed of the particle.
     * @param sprites    The sprite set for the particle's texture.
     */
    protected SlowFallParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {

        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        // Alpha must be set after super, or the base constructor's value would replace the 0.3
        // starting alpha.
        this.alpha = 0.3f;
    }

    @Override
    public float getFadeRate() {
        // Suppose the base subtracts this once per tick. Then 0.3 / 0.0075 = 40 ticks until the
        // particle is fully transparent.
        return 0.0075f;
    }

    /**
     * Factory class for creating instances of SlowFallParticle.
     */
    public static class SlowFallParticleFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SlowFallParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new SlowFallParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
