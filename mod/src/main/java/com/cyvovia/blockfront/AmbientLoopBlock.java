/*
 * Adds an occasional creak to the parent block's client animation tick and plays it locally at the
 * block position.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class AmbientLoopBlock extends BlockEntityHolderBlock {

    public AmbientLoopBlock(@NotNull BlockBehaviour.Properties properties) {
        // This block reuses the swinging log block entity type.
        super(properties, BlockEntityRegistry.swingingLogBlockEntity);
    }

    @Override
    public void animateTick(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        // The parent animation runs first, so its effects still happen on every tick.
        super.animateTick(state, level, pos, random);

        // nextInt(24) gives 0 to 23, so the creak plays on about one tick in 24. Its pitch runs
        // from 0.8 to just under 1.0 because nextFloat is in [0, 1).
        if (random.nextInt(24) == 0) {
            level.playLocalSound(pos, Sounds.blockSwingingLogCreak.get(), SoundSource.BLOCKS, 0.5F, 0.8f + 0.2f * random.nextFloat(), false);
        }
    }
}
