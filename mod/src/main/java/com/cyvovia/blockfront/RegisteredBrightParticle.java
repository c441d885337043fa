/*
 * Defines a HolderSpriteParticle variant tied to the REGISTERED_BRIGHT entry of ModParticles. It
 * is lit at a fixed full-bright value and drawn with the SOLID render state. A factory passes its
 * arguments through unchanged.
 */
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

public class RegisteredBrightParticle extends HolderSpriteParticle {

    protected RegisteredBrightParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
    }

    @Override
    @NotNull
    DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getParticleType() {
        // The returned holder is a static field, so every instance reports the same registry
        // entry.
        return ModParticles.REGISTERED_BRIGHT;
    }

    @Override
    protected int computeLightColor() {
        // 15728880 is 0xF000F0, the same packed value as LightTexture.FULL_BRIGHT: 15 << 4 in both
        // the block half and the sky half.
        return 15728880; // full bright
    }

    @Override
    @NotNull
    public ParticleRenderState getRenderState() {
        // The SOLID state is returned as a constant, so alpha plays no part in choosing how the
        // particle is drawn.
        return ParticleRenderState.SOLID;
    }

    public static class RegisteredBrightParticleFactory implements ParticleProvider<SimpleParticleType> {

        @NotNull
        private final SpriteSet sprites;

        public RegisteredBrightParticleFactory(@NotNull SpriteSet sprites) {
            this.sprites = sprites;
        }

        public Particle create(@NotNull SimpleParticleType particleType, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The type argument is unused; createParticle forwards here unchanged, so both entry
            // points build the same particle.
            return new RegisteredBrightParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
