package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A client-side ambient effect that spawns dust particles at sky-exposed air
 * positions near the player.
 *
 * <p>The spawn area is a 6 × 10 × 6 block volume centred on {@code pos}.
 *
 * <p><b>Intensity curve:</b> The spawn rate is {@code RATE_FACTOR * ANGLE_LIMIT * intensity}
 * where {@code intensity} is in [0, 1]. At full intensity this is 7.2 particles per call.
 *
 * <p>Only sky-exposed positions are targeted—positions whose block does not occlude
 * and that can see the sky.
 */
public class SkyDustEffect extends WeatherEffect {
    /** Horizontal half-width of the spawn volume in X. */
    private static final int HALF_X_RANGE = 3;
    /** Vertical half-range of the spawn volume in Y. */
    private static final int HALF_Y_RANGE = 5;
    /** Fraction of {@link #ANGLE_LIMIT} spawned per call per unit of intensity. */
    private static final float RATE_FACTOR = 0.02f;
    /** Full side length of the scanned area in X and Z. */
    private static final int X_RANGE = HALF_X_RANGE * 2;
    /** Full height of the vertical scan column. */
    private static final int Y_RANGE = HALF_Y_RANGE * 2;
    /** Base count scaled by {@link #RATE_FACTOR} and intensity to give the spawn rate. */
    private static final int ANGLE_LIMIT = 360;
    /**
     * Rolls a whole particle count each call and places each particle at a random sky-exposed air
     * spot.
     */
    @Override
    public void spawnParticles(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientLevel level, @NotNull RandomSource random,
                               @NotNull Vec3 eyePos, @NotNull BlockPos pos, float intensity) {
        if (intensity <= 0) return;


        // fractional particle rate → floor count + probabilistic extra
        final float particleRate = RATE_FACTOR * ANGLE_LIMIT * intensity;

        // At intensity 1, 7.2 gives 7 particles plus an 8th with probability 0.2. At intensity
        // 0.1, 0.72 gives 1 with probability 0.72 and otherwise 0.
        int particleCount = (int) particleRate;
        if (random.nextFloat() < particleRate - particleCount) particleCount++;

        // Returns before allocating the mutable position when the roll gives no particles.
        if (particleCount <= 0) return;


        // One mutable position is reused for every sample.
        final BlockPos.MutableBlockPos particlePos = new BlockPos.MutableBlockPos();

        for (int i = 0; i < particleCount; i++) {
            // random offset within the sky-dust spawn volume
            final int spreadX = random.nextInt(X_RANGE) - HALF_X_RANGE;
            // Y offsets run -5..4, and X and Z run -3..2, so the 6 × 10 × 6 volume leans one block
            // towards negative.
            final int spreadY = random.nextInt(Y_RANGE) - HALF_Y_RANGE;
            final int spreadZ = random.nextInt(X_RANGE) - HALF_X_RANGE;

            particlePos.setWithOffset(pos, spreadX, spreadY, spreadZ);

            // skip positions that are occluded or not directly under the sky
            if (level.getBlockState(particlePos).canOcclude() || !level.canSeeSky(particlePos)) continue;

            ParticleUtil.spawnParticle(minecraft,
                    modManager,
                    level,
                    ModParticles.SKY_DUST.get(),
                    particlePos.getX() + random.nextDouble(),
                    particlePos.getY() + random.nextDouble(),
                    particlePos.getZ() + random.nextDouble(),
                    0,
                    0,
                    0);
        }
    }
}
