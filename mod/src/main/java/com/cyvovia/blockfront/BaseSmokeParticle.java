package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the smoke puffs: a custom particle drawn in the translucent batch.
 */
public abstract class BaseSmokeParticle extends AbstractCustomParticle {

    protected BaseSmokeParticle(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }
}
