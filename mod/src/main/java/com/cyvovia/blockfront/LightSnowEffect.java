/*
 * Spawns light snowflake particles at random open, sky-exposed cells in a small box around the
 * player, with the number of candidates scaled by intensity. Nothing is kept between calls, so the
 * caller decides how often snow appears.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class LightSnowEffect extends WeatherEffect {

    /**
     * Half-extents of the box. Each axis holds one more cell below the player's coordinate than
     * above it.
     */
    private static final int horizontalRange = 4;
    private static final int verticalRange = 6;
    private static final float flakeChance = 0.005f;
    private static final int spreadX = horizontalRange * 2;
    private static final int spreadY = verticalRange * 2;
    /**
     * 8 * 12 * 8 = 768 candidate cells.
     */
    private static final int maxFlakes = spreadX * spreadY * spreadX;

    @Override
    public void spawnParticles(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull ClientLevel level, @NotNull RandomSource rand, @NotNull Vec3 camera, @NotNull BlockPos player, float intensity) {
        // Zero or negative intensity returns before any random draws are made.
        if (intensity <= 0f) return;

        // At intensity 1, 768 * 0.005 = 3.84, giving 3 flakes plus a 0.84 chance of a fourth.
        final float scaledChances = (float) maxFlakes * flakeChance * intensity;
        int particleCount = (int) scaledChances;
        if (rand.nextFloat() < scaledChances - particleCount) {
            particleCount++;
        }
        // The count is zero only when the scaled count is below 1 and the roll for the extra flake
        // fails. Returning here skips allocating the position.
        if (particleCount <= 0) return;

        // One mutable position is reused for every candidate.
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int count = 0; count < particleCount; count++) {
            // Offsets span -4..3 horizontally and -6..5 vertically.
            int offsetX = rand.nextInt(spreadX) - horizontalRange,
                    offsetY = rand.nextInt(spreadY) - verticalRange,
                    offsetZ = rand.nextInt(spreadX) - horizontalRange;
            pos.setWithOffset(player, offsetX, offsetY, offsetZ);

            // Solid or covered cells are dropped, so fewer flakes can appear than were counted.
            if (level.getBlockState(pos).canOcclude()) continue;
            if (!level.canSeeSky(pos)) continue;

            // Adding random fractions from 0 up to 1 places the flake anywhere inside its cell
            // instead of at the cell's corner.
            ParticleUtil.spawnParticle(mc, ctx, level, ModParticles.LIGHT_SNOWFLAKE.get(),
                pos.getX() + rand.nextDouble(), pos.getY() + rand.nextDouble(), pos.getZ() + rand.nextDouble(),
                0.0, 0.0, 0.0
            );
        }
    }
}
