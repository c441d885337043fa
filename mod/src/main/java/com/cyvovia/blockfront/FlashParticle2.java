/*
 * Brief, fully bright flash that stays at its spawn point, swells rapidly and vanishes after a
 * couple of ticks. It draws on the additive layer with zero velocity. After the base update, tick
 * grows the quad by a fixed amount and then counts age itself to decide when to remove the flash.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class FlashParticle2 extends AbstractCustomParticle {

    protected FlashParticle2(ClientLevel level, double xo, double yo, double zo, double xa, double ya, double za, SpriteSet spriteSet) {
        super(level, xo, yo, zo, xa, ya, za, spriteSet);

        this.quadSize = 0.1F;
        this.baseQuadSize = quadSize;

        this.lifetime = 2;

        // Partly transparent white, which brightens whatever lies behind it under additive
        // blending.
        this.alpha = 0.45f;
        this.bCol = 1f;
        this.gCol = 1f;
        this.rCol = 1f;

        // The velocity passed in is discarded so the flash does not move.
        this.zd = yd = xd = 0f;

        this.setSize(0.15F, 0.15F);
    }

    // Full brightness.
    @Override
    protected int computeLightColor() {
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public int getColor(float partialTick) {
        // Only delegates to the base colour.
        return super.getColor(partialTick);
    }

    @Override
    public void tick() {
        super.tick();
        // Grows by 4 each tick, so the size goes 0.1, then 4.1, then 8.1.
        this.quadSize += 4f;

        // Age is compared before this increment, so removal comes once the pre-increment age
        // reaches the lifetime of 2.
        if (this.age++ >= this.lifetime) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.ADDITIVE;
    }

    @OnlyIn(Dist.CLIENT)
    public static class FlashParticleFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public FlashParticleFactory(SpriteSet sprite) {
            this.sprites = sprite;
        }

        public Particle createFlash(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new FlashParticle2(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return this.createFlash(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
