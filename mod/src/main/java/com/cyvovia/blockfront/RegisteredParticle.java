package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A class representing a registered particle.
 * Extends {@link HolderSpriteParticle} and supplies its registered particle type.
 */
public class RegisteredParticle extends HolderSpriteParticle {

    /**
     * Constructs a new {@link RegisteredParticle} instance.
     *
     * @param level   The client level where the particle exists.
     * @param x       The x-coordinate of the particle's position.
     * @param y       The y-coordinate of the particle's position.
     * @param z       The z-coordinate of the particle's position.
     * @param xSpeed  The speed along the x-axis.
     * @param ySpeed  The speed along the y-axis.
     * @param zSpeed  The speed along the z-axis.
     * @param sprites The sprite set used for rendering the particle.
     */
    protected RegisteredParticle(@NotNull ClientLevel level,
                                 double x,
                                 double y,
                                 double z,
                                 double xSpeed,
                                 double ySpeed,
                                 double zSpeed,
                                 @NotNull SpriteSet sprites) {
        // All of the setup happens in HolderSpriteParticle, and this class adds no state of its
        // own.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    /**
     * Retrieves the registered particle type.
     *
     * @return The {@link DeferredHolder} for the particle type.
     */
    @Override
    @NotNull
    DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getParticleType() {
        // This returns the holder itself, so the registry entry is not resolved here.
        // RegisteredBrightParticle is the full-bright counterpart, and it returns
        // REGISTERED_BRIGHT_PARTICLE.
        return ModParticles.REGISTERED;
    }

    @Override
    @NotNull
    public ParticleRenderState getRenderState() {
        // It uses the same SOLID state as RegisteredBrightParticle. This class keeps the default
        // light rather than forcing full brightness.
        return ParticleRenderState.SOLID;
    }

    /**
     * Factory for creating instances of {@link RegisteredParticle}.
     * Implements the {@link ParticleProvider} interface.
     */
    public static class RegisteredParticleFactory implements ParticleProvider<SimpleParticleType> {

        @NotNull
        private final SpriteSet sprites;

        /**
         * Constructs a new {@link RegisteredParticleFactory} instance.
         *
         * @param sprites The sprite set used for rendering the particle.
         */
        public RegisteredParticleFactory(@NotNull SpriteSet sprites) {
            // Every particle this factory creates shares this one sprite set.
            this.sprites = sprites;
        }

        /**
         * Creates a new {@link RegisteredParticle} instance.
         *
         * @param particleType The particle type.
         * @param level        The client level where the particle exists.
         * @param x            The x-coordinate of the particle's position.
         * @param y            The y-coordinate of the particle's position.
         * @param z            The z-coordinate of the particle's position.
         * @param xSpeed       The speed along the x-axis.
         * @param ySpeed       The speed along the y-axis.
         * @param zSpeed       The speed along the z-axis.
         * @return A new instance of {@link RegisteredParticle}.
         */
        public Particle create(@NotNull SimpleParticleType particleType,
                               @NotNull ClientLevel level,
                               double x,
                               double y,
                               double z,
                               double xSpeed,
                               double ySpeed,
                               double zSpeed) {
            // The particle type argument is not used. Position and speeds are passed through
            // unchanged, with no randomisation, unlike FadingParticle and BouncingParticle.
            return new RegisteredParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        /**
         * Creates a particle instance with generic options. Delegates to the {@link #create} method.
         *
         * @param particleOptions The particle options.
         * @param clientLevel     The client level where the particle exists.
         * @param x               The x-coordinate of the particle's position.
         * @param y               The y-coordinate of the particle's position.
         * @param z               The z-coordinate of the particle's position.
         * @param xSpeed          The speed along the x-axis.
         * @param ySpeed          The speed along the y-axis.
         * @param zSpeed          The speed along the z-axis.
         * @return A new instance of {@link RegisteredParticle}.
         */
        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions,
                                       @NotNull ClientLevel clientLevel,
                                       double x,
                                       double y,
                                       double z,
                                       double xSpeed,
                                       double ySpeed,
                                       double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
