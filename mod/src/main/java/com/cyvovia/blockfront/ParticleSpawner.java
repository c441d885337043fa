package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link ParticleUtil} under the name (and the method names) the effect code uses: each method
 * here leads to the ParticleUtil method that does the work.
 */
public final class ParticleSpawner extends ParticleUtil {
    private ParticleSpawner() {
    }

    public static @Nullable Particle spawn(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                                           @NotNull ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        return spawnParticle(minecraft, manager, level, particle, x, y, z, vx, vy, vz);
    }

    public static @Nullable Particle spawn(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                                           @NotNull Vec3 pos, @NotNull Direction direction, @NotNull ParticleOptions particle, float speed, float contactOffset) {
        return spawnDirectional(minecraft, manager, level, pos, direction, particle, speed, contactOffset);
    }

    public static void spawn(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                             @NotNull BlockPos blockPos, @NotNull Vec3 pos, @NotNull Direction direction, @NotNull BlockState state, float speed) {
        spawnBlockParticles(minecraft, manager, level, blockPos, pos, direction, state, speed);
    }

    public static @Nullable Particle spawnDirectionalParticle(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                                                              @NotNull Vec3 pos, @NotNull Direction direction, @NotNull ParticleOptions particle, float speed, float contactOffset) {
        return spawnDirectional(minecraft, manager, level, pos, direction, particle, speed, contactOffset);
    }

    /** A still particle moved off the hit point along the face by the offset (negative: into the hit). */
    public static @Nullable Particle spawnOffsetParticle(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                                                         @NotNull Vec3 pos, @NotNull Direction direction, @NotNull ParticleOptions particle, float offset) {
        return spawnDirectional(minecraft, manager, level, pos, direction, particle, 0.0F, offset);
    }

    public static void spawnBlockDust(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientLevel level,
                                      @NotNull BlockPos blockPos, @NotNull Vec3 pos, @NotNull Direction direction, @NotNull BlockState state, float speed) {
        spawnBlockParticles(minecraft, manager, level, blockPos, pos, direction, state, speed);
    }

    /** Whether the entity was spawned by this client only (not sent by the server). */
    public static boolean isSpawnable(@NotNull Entity entity) {
        return isClientSpawned(entity);
    }

    public static void addToLevel(@NotNull Entity entity, @NotNull ClientLevel level) {
        spawnEntity(entity, level);
    }

    public static void restoreCamera(@NotNull Minecraft minecraft, @NotNull Entity entity) {
        setCameraEntity(minecraft, entity);
    }
}
