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

/**
 * LargeScaledParticle - A {@link FlashParticle3} with a higher initial alpha and growth rate.
 */
public class LargeScaledParticle extends FlashParticle3 {

    /**
     * Constructs a new LargeScaledParticle instance.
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
    protected LargeScaledParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        // There is no added state. The overrides return constants, so they are valid even if the
        // base constructor calls them.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    /**
     * Sets the initial alpha value of the particle.
     *
     * @return The initial alpha value.
     */
    @Override
    protected float getInitialAlpha() {
        // This starting alpha is higher than ScaledParticle's 0.4.
        return 0.6f;
    }

    /**
     * Sets the growth rate of the particle's size.
     *
     * @return The growth rate.
     */
    @Override
    protected float getGrowthRate() {
        // This growth rate is higher than ScaledParticle's 3.0.
        return 5.0f;
    }

    /**
     * Factory class for creating instances of LargeScaledParticle.
     */
    @OnlyIn(Dist.CLIENT)
    public static class LargeScaledParticleFactory implements ParticleProvider<SimpleParticleType> {
        /**
         * The constructor assigns this once, and every particle from this factory shares it.
         */
        private final SpriteSet sprites;

        public LargeScaledParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Speeds are forwarded unchanged, and the type argument is unused.
            return new LargeScaledParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
