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
 * A {@link FlashParticle3} with its own initial alpha and growth rate.
 */
public class ScaledParticle extends FlashParticle3 {

    /**
     * Protected constructor for {@link ScaledParticle}.
     *
     * @param level   The client level where the particle exists.
     * @param x       The x-coordinate of the particle's initial position.
     * @param y       The y-coordinate of the particle's initial position.
     * @param z       The z-coordinate of the particle's initial position.
     * @param xSpeed  The speed in the x direction.
     * @param ySpeed  The speed in the y direction.
     * @param zSpeed  The speed in the z direction.
     * @param sprites The {@link SpriteSet} containing the particle's textures.
     */
    protected ScaledParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        // There is no added state. Both overrides below return constants, so they give correct
        // values even if FlashParticle3 calls them from its own constructor, before any subclass
        // field exists.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    /**
     * Gets the initial alpha transparency value of the particle.
     *
     * @return The initial alpha value (0.0F to 1.0F).
     */
    @Override
    protected float getInitialAlpha() {
        // This starting alpha is lower than LargeScaledParticle's 0.6, so this flash starts
        // fainter.
        return 0.4F;
    }

    /**
     * Gets the growth rate for the particle's scale.
     *
     * @return The growth rate as a float.
     */
    @Override
    protected float getGrowthRate() {
        // This growth rate is lower than LargeScaledParticle's 5.0. Changing either value shifts
        // the visual gap between the two variants.
        return 3.0F;
    }

    /**
     * Factory for creating new instances of {@link ScaledParticle}.
     */
    @OnlyIn(Dist.CLIENT)
    public static class ScaledParticleFactory implements ParticleProvider<SimpleParticleType> {

        /**
         * The constructor assigns this once, and every particle from this factory shares it.
         */
        private final SpriteSet sprites;

        /**
         * Constructor for the {@link ScaledParticleFactory}.
         *
         * @param sprites The {@link SpriteSet} to be used for the created particles.
         */
        public ScaledParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * Creates a new {@link ScaledParticle} instance.
         *
         * @param type       The particle type.
         * @param world      The client world where the particle exists.
         * @param x          The x-coordinate of the particle's initial position.
         * @param y          The y-coordinate of the particle's initial position.
         * @param z          The z-coordinate of the particle's initial position.
         * @param xSpeed     The speed in the x direction.
         * @param ySpeed     The speed in the y direction.
         * @param zSpeed     The speed in the z direction.
         * @return A new instance of {@link ScaledParticle}.
         */
        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Speeds are forwarded unchanged, and the type argument is unused.
            return new ScaledParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        /**
         * Creates a new {@link ScaledParticle} instance using provided particle options.
         *
         * @param particleOptions The particle options (type and properties).
         * @param world           The client world where the particle exists.
         * @param x               The x-coordinate of the particle's initial position.
         * @param y               The y-coordinate of the particle's initial position.
         * @param z               The z-coordinate of the particle's initial position.
         * @param xSpeed          The speed in the x direction.
         * @param ySpeed          The speed in the y direction.
         * @param zSpeed          The speed in the z direction.
         * @return A new instance of {@link ScaledParticle}.
         */
        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, world, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
