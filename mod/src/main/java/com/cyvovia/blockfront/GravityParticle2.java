package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

import org.jetbrains.annotations.NotNull;

/**
 * Base of particles that fall under the vanilla gravity of their tickWithUpdates.
 */
public abstract class GravityParticle2 extends AbstractCustomParticle {

    protected GravityParticle2(@NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
    }
}
