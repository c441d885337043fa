/*
 * Emits one particle of a fixed type at a position, with an optional velocity, on each tick until
 * the base count limit is reached. setVelocity returns the same instance so it can be chained
 * after construction.
 */
package com.cyvovia.blockfront;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ParticleEffect extends CountedEffect {

    private final SimpleParticleType particleType;
    private final float scale = 1.0f;
    private Vec3 velocity = Vec3.ZERO;

    public ParticleEffect(@NotNull final Vec3 position, @NotNull final DeferredHolder<ParticleType<?>, ? extends SimpleParticleType> particleType, final int maxCount) {
        super(position, maxCount);
        // The holder is resolved once here rather than on every tick.
        this.particleType = (SimpleParticleType) particleType.get();
    }

    public ParticleEffect(@NotNull final Vec3 position, @NotNull final SimpleParticleType particleType, final int maxCount) {
        super(position, maxCount);
        this.particleType = particleType;
    }

    public ParticleEffect setVelocity(@NotNull final Vec3 velocity) {
        this.velocity = velocity;
        return this;
    }

    @Override
    public boolean tick(@NotNull final Minecraft minecraft, @NotNull final ClientModManager context, @NotNull final ClientLevel level) {
        // Math.random is always below 1.0, so with scale 1.0 this check always passes.
        if (Math.random() <= this.scale) {
            ParticleUtil.spawnParticle(minecraft, context, level, this.particleType, this.position.x, this.position.y, this.position.z, this.velocity.x, this.velocity.y, this.velocity.z);
        }
        // The particle is spawned before the count check, so the call that returns false still
        // spawns one.
        return super.tick(minecraft, context, level);
    }
}
