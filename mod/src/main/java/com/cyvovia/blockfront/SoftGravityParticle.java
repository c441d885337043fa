/*
 * Gives AbstractFadingParticle a fixed fade rate of 0.01 and supplies a factory that builds
 * instances from a stored sprite set, passing position and speeds through untouched.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

/**
 * SoftGravityParticle - A fading particle with a starting alpha of 0.4.
 */
public class SoftGravityParticle extends AbstractFadingParticle {

    protected SoftGravityParticle(ClientLevel level, double x, double y, double z, 
                                 double xSpeed, double ySpeed, double zSpeed, 
                                 @NotNull SpriteSet sprites) {

        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);

        // This is set after super, so it replaces any starting alpha the superclass constructor
        // assigned.
        this.alpha = 0.4f;
    }

    @Override
    public float getFadeRate() {
        // The rate is a constant, so every instance fades at the same pace whatever its speed or
        // size. It is twenty times RandomSizeParticle's 0.0005.
        return 0.01f;
    }

    /**
     * Factory class for creating instances of SoftGravityParticle
     */
    public static class SoftGravityParticleFactory implements ParticleProvider<SimpleParticleType> {

        /**
         * One sprite set, given at construction, is shared by every particle this factory makes.
         */
        private final SpriteSet sprites;

        public SoftGravityParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, 
                              double x, double y, double z, 
                              double xSpeed, double ySpeed, double zSpeed) {
            // The type argument is unused; position and speeds are passed on exactly as received.
            return new SoftGravityParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel,
                                      double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // This forwards to create, so both entry points build an identical particle.
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
