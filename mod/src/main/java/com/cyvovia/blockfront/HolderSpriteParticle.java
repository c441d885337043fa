package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A sprite particle tied to a registered particle type holder; it moves with vanilla motion,
 * animates its sprite over its lifetime and is drawn in the render state its subclass names.
 */
public abstract class HolderSpriteParticle extends AbstractCustomParticle {

    @NotNull
    private final SpriteSet sprites;

    protected HolderSpriteParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        this.sprites = sprites;
        this.setSpriteFromAge(sprites);
    }

    @NotNull
    abstract DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> getParticleType();

    @NotNull
    public abstract ParticleRenderState getRenderState();

    @Override
    public void tick() {
        super.tickWithUpdates();
        if (!this.removed) {
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return this.getRenderState();
    }
}
