package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Spawns low-probability ground dust particles on the terrain surface.
 *
 * <p>Each call rolls once with probability {@code 0.65 * intensity}; on success one
 * particle is placed on the surface of a random column within
 * {@link #HALF_RANGE} blocks of {@code pos}.
 */
public class GroundDustEffect extends WeatherEffect {

    /** Horizontal half-range of the random column scan. */
    private static final int HALF_RANGE = 32;

    /**
     * At most one particle per call, so the spawn rate depends on how often this is called.
     */
    @Override
    public void spawnParticles(@NotNull Minecraft minecraft,
                               @NotNull ClientModManager modManager,
                               @NotNull ClientLevel level,
                               @NotNull RandomSource random,
                               @NotNull Vec3 eyePos,
                               @NotNull BlockPos pos,
                               float intensity) {

        if (intensity <= 0f) return;

        // rate-based probabilistic spawn: one roll per call
        final float spawnProbability = 0.65f * intensity;

        // The chance is 0.65 at intensity 1. From about 1.54 upwards every call spawns, because
        // nextFloat is always below 1.
        if (random.nextFloat() >= spawnProbability) return;

        // pick a single random X:Z column and spawn one particle down to the terrain surface
        final int particleX = random.nextInt(HALF_RANGE * 2) - HALF_RANGE;
        // nextInt(64) - 32 yields -32..31, so the column is one block more likely to lie on the
        // negative side.
        final int particleZ = random.nextInt(HALF_RANGE * 2) - HALF_RANGE;

        final int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX() + particleX, pos.getZ() + particleZ);
        // The MOTION_BLOCKING height is one above the top blocking block; subtracting one selects
        // that block.
        final BlockPos surfacePos = new BlockPos(pos.getX() + particleX, surfaceY - 1, pos.getZ() + particleZ);

        ParticleUtil.spawnParticle(minecraft,
                modManager,
                level,
                ModParticles.GROUND_DUST.get(),
                surfacePos.getX() + 0.5f,
                surfacePos.getY() + 1.1f,
                surfacePos.getZ() + 0.5f,
                0, 0, 0);
    }
}
