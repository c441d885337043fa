package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

import org.jetbrains.annotations.NotNull;

/**
 * Combines BaseParticle with SimpleParticle and adds no state or behaviour of its own.
 */
public abstract class AbstractCustomParticle extends BaseParticle implements SimpleParticle {

    public AbstractCustomParticle(@NotNull ClientLevel level, double xPos, double yPos, double zPos, double xArg, double yArg, double zArg, @NotNull SpriteSet spriteSet) {
        super(level, xPos, yPos, zPos, xArg, yArg, zArg, spriteSet);
    }
}
