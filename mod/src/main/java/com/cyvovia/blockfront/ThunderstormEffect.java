/*
 * Runs a rainstorm effect whose timers live in the instance, so one object must persist across
 * repeated calls. A cooldown periodically rolls for a strike. A strike gives three sky flashes a
 * few calls apart and then a thunder sound near the camera. Every call also spawns rain eight
 * blocks above the player, skipping columns whose motion-blocking surface is above that height.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ThunderstormEffect extends WeatherEffect {

    private static final int strikeInterval = 600;
    private static final int minStrikes = 1;
    private static final int rainHeight = 8;
    private static final int rainHalfWidth = 6;
    private static final int rainWidth = rainHalfWidth * 2;
    private static final int rainArea = rainWidth * rainWidth;

    /**
     * Starts at 20. Because boltsRemaining also starts at 3, a new instance flashes at once and
     * first rolls for a strike after 21 calls.
     */
    private int strikeCooldown = strikeInterval / 30;
    private int flashDelay = 2;
    private int boltsRemaining = 3;

    private static final float rainChance = 0.04f;
    private static final float thunderChance = 0.6f;

    @SuppressWarnings("ConstantValue")
    @Override
    public void spawnParticles(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull ClientLevel level, @NotNull RandomSource rand, @NotNull Vec3 camera, @NotNull BlockPos playerPos, float intensity) {
        if (intensity <= 0f) return;

        if (this.boltsRemaining > 0) {
            // The post-decrement compares the old value. Starting from 2, the flash fires on the
            // third call and then resets, so three flashes take nine calls.
            if (this.flashDelay-- <= 0) {
                this.boltsRemaining--;
                this.flashDelay = 2;

                // The thunder sound plays once the last flash of a strike has passed.
                if (this.boltsRemaining <= 0) {
                    // The sound is placed 32 blocks from the camera horizontally, at camera
                    // height.
                    final float radius = 32.0f;
                    final float angle = rand.nextFloat() * 360f;
                    Vec3 spawnOut = camera.add(
                            Mth.cos(angle) * radius,
                            0,
                            Mth.sin(angle) * radius
                    );
                    float pitch = 0.9f + 0.2f * rand.nextFloat();
                    level.playLocalSound(
                            spawnOut.x, spawnOut.y, spawnOut.z,
                            BlockfrontSounds.ambientLspThunder.get(),
                            SoundSource.WEATHER, 15.0f, pitch, false
                    );
                }

                level.setSkyFlashTime(1);
            }
        }

        // After firing, the cooldown resets to 600, so later rolls come every 601 calls; a strike
        // starts with chance 0.6 times intensity.
        if (this.strikeCooldown-- <= 0) {
            this.strikeCooldown = strikeInterval;
            if (rand.nextFloat() < thunderChance * intensity) {
                this.boltsRemaining = 3;
            }
        }

        SimpleParticleType particleType = ModParticles.RAIN_DROP.get();
        // 144 cells times 0.04 gives 5.76 at intensity 1: five drops, plus a sixth with chance
        // 0.76.
        float scaledChances = rainArea * rainChance * intensity;
        int particleCount = (int) scaledChances;
        if (rand.nextFloat() < scaledChances - particleCount) {
            particleCount++;
        }

        for (int count = 0; count < particleCount; count++) {
            int offsetX = rand.nextInt(rainWidth) - rainHalfWidth,
                offsetZ = rand.nextInt(rainWidth) - rainHalfWidth,
                offsetY = rainHeight;
            BlockPos pos = playerPos.offset(offsetX, offsetY, offsetZ);

            if (level.getBlockState(pos).canOcclude()) continue;

            // The block check uses the player's block, while the particle is placed at the same
            // offset from the camera.
            Vec3 worldPos = camera.add(offsetX, offsetY, offsetZ);
            if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > Mth.floor(worldPos.y)) {
                continue;
            }

            ParticleUtil.spawnParticle(mc, ctx, level, particleType,
                worldPos.x, worldPos.y, worldPos.z,
                0.0, 0.0, 0.0
            );
        }
    }
}
