// Stand-in for the host's net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    RandomSource getRandom();

    long getGameTime();

    /** Schedules a tick of the fluid at pos after the given delay in ticks. */
    void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay);
}
