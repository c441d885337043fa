/*
 * Abstract base that joins BaseParticle with the SimpleParticle interface. Its constructor only
 * forwards the position, velocity and sprite set.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCustomParticle extends BaseParticle implements SimpleParticle {

    public AbstractCustomParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);
    }
}
