/*
 * Spawns falling-leaf particles in a cube around the player position, only in open air directly
 * beneath a leaves block. Intensity scales a fixed expected number of random candidate cells.
 * Candidates that fail any check are dropped without retry, so fewer particles than the computed
 * count usually appear.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class FallingLeavesEffect extends WeatherEffect {

    private static final int spawnRange = 32;
    private static final float spawnDensity = 0.0004f;
    private static final int spawnBoxSize = spawnRange * 2;
    /**
     * 64 cubed is 262144 cells; times 0.0004 this gives about 104.9 candidates at intensity 1.
     */
    private static final int maxSpawnChecks = spawnBoxSize * spawnBoxSize * spawnBoxSize;

    @Override
    public void spawnParticles(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull ClientLevel level, @NotNull RandomSource rand, @NotNull Vec3 camera, @NotNull BlockPos player, float intensity) {
        if (intensity <= 0f) return;

        // Fractional part of the expected count becomes one extra particle with matching probability.
        float spawnDensityFloat = (float) maxSpawnChecks * spawnDensity * intensity;
        // For example, 104.86 becomes 104 candidates, plus a 105th with chance 0.86.
        int particleCount = (int) spawnDensityFloat;
        if (rand.nextFloat() < spawnDensityFloat - particleCount) {
            particleCount++;
        }

        for (int i = 0; i < particleCount; i++) {
            // Each offset lies in -32 to 31, so the cube reaches one block further below the
            // player than above.
            BlockPos spawnPos = player.offset(
                    rand.nextInt(spawnBoxSize) - spawnRange,
                    rand.nextInt(spawnBoxSize) - spawnRange,
                    rand.nextInt(spawnBoxSize) - spawnRange
            );
            if (level.getBlockState(spawnPos).canOcclude()) continue;
            // Keeps only cells below the column's motion-blocking heightmap.
            if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, spawnPos.getX(), spawnPos.getZ()) <= spawnPos.getY()) continue;
            if (!(level.getBlockState(spawnPos.above()).getBlock() instanceof LeavesBlock)) continue;

            // Adding 0.5 to the centre puts the particle at y + 1, the underside of the leaves
            // block above.
            Vec3 spawnOut = spawnPos.getCenter();

            ParticleUtil.spawnParticle(mc, ctx, level, ModParticles.FALLING_LEAF.get(),
                    spawnOut.x, spawnOut.y + 0.5, spawnOut.z, 0.0, 0.0, 0.0
            );
        }
    }
}
