/*
 * Defines a bell block with a fixed box outline. When asked for a client effect, it plays a near
 * and a far bell sound, at most once per position every 15 seconds. The block instance keeps each
 * position's last play time in a map that spawnClientEffect both reads and updates.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class LargeBellBlock extends ModBlock implements ClientEffectProvider {
    /**
     * Block.box works in sixteenths of a block, so the bell spans 2 to 14 across, 2 to 15 tall and
     * 2 to 14 deep.
     */
    @NotNull
    private static final VoxelShape SHAPE = Block.box(2, 2, 2, 14, 15, 14);
    private static final int COOLDOWN_MILLIS = 15000;

    @NotNull
    private final Object2LongMap<BlockPos> lastPlayed = new Object2LongOpenHashMap<>();

    public LargeBellBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return SHAPE;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void spawnClientEffect(@NotNull Minecraft minecraft, @NotNull ClientModManager ctx, @NotNull ClientLevel world, int type, Vec3 position, @NotNull BlockPos pos, @NotNull BlockState blockState, Direction direction) {
        final long timeMillis = System.currentTimeMillis();
        // A position that has never played reads 0, so its first call always passes the cooldown
        // check.
        final long lastPlayedAt = this.lastPlayed.getOrDefault(pos, 0);

        // If the bell played at 100000 ms and is called again at 110000 ms, the gap of 10000 is
        // below 15000, so nothing plays.
        if (timeMillis - lastPlayedAt < COOLDOWN_MILLIS)
            return;

        // The time is stored before the sounds play, so any call within the next 15000 ms is
        // dropped.
        this.lastPlayed.put(pos, timeMillis);

        // The pitch falls between 0.9 and 1.1, and both sounds share it.
        final float pitch = 0.9f + (world.random.nextFloat() * 0.2f);
        world.playLocalSound(pos, Sounds.blockBellBell.get(), SoundSource.BLOCKS, 5f, pitch, false);
        world.playLocalSound(pos, Sounds.blockBellBellFar.get(), SoundSource.BLOCKS, 40f, pitch, false);
    }

    @Override
    public boolean canEmit() {
        return false;
    }
}
