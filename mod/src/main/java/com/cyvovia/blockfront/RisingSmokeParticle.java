/*
 * Defines a client-side smoke particle built on the spiral particle, passing white and the
 * multiplier 0.85 to the superclass and using a base alpha of 0.5. A provider holds a sprite set
 * and a dampened flag and hands both to each particle it creates. The flag then decides whether
 * accept forwards its int value to the superclass.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class RisingSmokeParticle extends SpiralParticle {
    private static final float COLOR_MULTIPLIER = 0.85F;
    /**
     * Set once in the constructor and only read in accept, so a particle's behaviour there never
     * changes during its life.
     */
    private final boolean dampened;

    protected RisingSmokeParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites, boolean dampened) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, ColorReferences.COLOR_WHITE, COLOR_MULTIPLIER);
        this.dampened = dampened;
    }

    @Override
    protected float getBaseAlpha() {
        // Base alpha 0.5 for this smoke.
        return 0.5F;
    }

    @Override
    public void accept(int value) {
        // The value reaches the superclass only for dampened particles. Otherwise it is dropped.
        if (this.dampened) {
            super.accept(value);
        }

    }

    @OnlyIn(Dist.CLIENT)
    public static class RisingSmokeParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        /**
         * Fixed for each provider and copied into every particle it makes.
         */
        private final boolean dampened;

        public RisingSmokeParticleProvider(SpriteSet sprites, boolean dampened) {
            this.sprites = sprites;
            this.dampened = dampened;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Position and speeds pass through unchanged, and the type argument is ignored, so
            // each particle differs only by where and how fast it starts.
            return new RisingSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, this.dampened);
        }
    }
}
