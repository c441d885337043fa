/*
 * Each call rolls once and, with probability 0.5 × intensity, spawns one GROUND_SPARKLE particle
 * just above the motion-blocking surface of a random column near pos.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class GroundSparkleEffect extends WeatherEffect {
    /** Half-side of the horizontal scan area around the camera position. */
    private static final int HALF_RANGE = 32;

    @Override
    public void spawnParticles(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientLevel level, @NotNull RandomSource random, @NotNull Vec3 eyePos, @NotNull BlockPos pos, float intensity) {
        // A non-positive intensity returns before any random value is drawn.
        if (intensity <= 0) return;

        // rate-based probabilistic spawn:
        // each call we roll once — at full intensity roughly one particle per 2 calls
        final float spawnProbability = 0.5f * intensity;
        // For example, intensity 0.4 gives 0.2, so about one call in five spawns a particle. Any
        // intensity of 2 or more always passes.
        if (random.nextFloat() >= spawnProbability) return;

        // nextInt(64) - 32 yields offsets from -32 to 31, so the square reaches one block less on
        // the positive side.
        final int particleX = random.nextInt(HALF_RANGE * 2) - HALF_RANGE;
        final int particleZ = random.nextInt(HALF_RANGE * 2) - HALF_RANGE;

        final int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX() + particleX, pos.getZ() + particleZ);
        // getHeight returns the Y just above the highest blocking block, so surfaceY - 1 is that
        // block, and the +1.1 below places the particle 0.1 above its top face.
        final BlockPos surfacePos = new BlockPos(pos.getX() + particleX, surfaceY - 1, pos.getZ() + particleZ);

        ParticleUtil.spawnParticle(minecraft,
                modManager,
                level,
                ModParticles.GROUND_SPARKLE.get(),
                surfacePos.getX() + 0.5f,
                surfacePos.getY() + 1.1f,
                surfacePos.getZ() + 0.5f,
                0, 0, 0);
    }
}
