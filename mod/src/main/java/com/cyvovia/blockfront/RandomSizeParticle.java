/*
 * Defines an AbstractFadingParticle variant that starts with a random faint alpha and a random
 * size and fades at a small fixed rate. Its factory passes its arguments through unchanged.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class RandomSizeParticle extends AbstractFadingParticle {
    
    protected RandomSizeParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {

        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        // Math.random() returns a value in [0,1), so alpha falls in [0, 0.15) and quadSize in [2,
        // 5). The two draws are independent; a size draw of 0.5 gives 3.5.
        this.alpha = (float) (0.15f * Math.random());
        this.quadSize = (float) (2f + (3f * Math.random()));

        this.prevQuadSize = this.quadSize;
        // prevQuadSize matches the starting size, and maxQuadSize sits exactly one unit above it,
        // for example 4.5 for a start of 3.5.
        this.maxQuadSize = this.quadSize + 1;
    }

    @Override
    public float getFadeRate() {
        // At 0.0005 this rate is twenty times smaller than SoftGravityParticle's 0.01.
        return 0.0005f;
    }

    public static class RandomSizeParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public RandomSizeParticleFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The type argument is unused; position and speeds pass through as given.
            return new RandomSizeParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
