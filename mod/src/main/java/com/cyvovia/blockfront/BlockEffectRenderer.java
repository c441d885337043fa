package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The power line pole: an {@link EffectBlock} that sparks and hums while EMITTING. Its static
 * helpers spawn the same sparks for the other electric blocks (wall power lines, sparking walls,
 * radios).
 */
public class BlockEffectRenderer extends EffectBlock {
    public BlockEffectRenderer(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** One client tick of an emitting block: now and then a burst of sparks with a zap or a hum. */
    public static void render(@NotNull Minecraft minecraft, ClientModManager manager, @NotNull ClientLevel level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        if (random.nextInt(4) != 0) return;
        spawnAmbientParticles(minecraft, manager, level, pos, random, 2, 6);
        final Vec3 center = pos.getCenter();
        if (random.nextInt(3) == 0) {
            level.playLocalSound(center.x, center.y, center.z, Sounds.blockPowerlineZap.get(), SoundSource.BLOCKS, 0.4f, 0.9f + random.nextFloat() * 0.2f, false);
        } else if (random.nextInt(8) == 0) {
            level.playLocalSound(center.x, center.y, center.z, Sounds.blockPowerlineElectric.get(), SoundSource.BLOCKS, 0.2f, 1f, false);
        }
    }

    /** A small burst of one to three sparks. */
    public static void spawnAmbientParticles(@NotNull Minecraft minecraft, ClientModManager manager, @NotNull ClientLevel level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        spawnAmbientParticles(minecraft, manager, level, pos, random, 1, 3);
    }

    /** Between min and max sparks (inclusive) leaving the block's centre in random directions. */
    public static void spawnAmbientParticles(@NotNull Minecraft minecraft, ClientModManager manager, @NotNull ClientLevel level, @NotNull BlockPos pos, @NotNull RandomSource random, int min, int max) {
        final Vec3 center = pos.getCenter();
        final int count = random.nextIntBetweenInclusive(min, max);
        for (int i = 0; i < count; i++) {
            final double dx = (random.nextDouble() - 0.5) * 0.3;
            final double dy = random.nextDouble() * 0.2;
            final double dz = (random.nextDouble() - 0.5) * 0.3;
            level.addParticle(ModParticles.SPARK.get(), center.x, center.y, center.z, dx, dy, dz);
        }
    }
}
