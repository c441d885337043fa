/*
 * A CustomBlock whose client-only method m_214162_ may play Sounds.BLOCK_JEEP_ENGINE at the block
 * each time it is called, gated by a draw from the given RandomSource. The block keeps no state of
 * its own.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public final class AmbientSoundBlock extends CustomBlock {

    public AmbientSoundBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    // Plays the ambient sound on roughly one in three ticks.
    @OnlyIn(Dist.CLIENT)
    public void m_214162_(@Nonnull BlockState blockState, @Nonnull Level level, @Nonnull BlockPos blockPos,
            @Nonnull RandomSource randomSource) {
        if (randomSource.m_188503_(3) == 0) {
            // Each of the three position values gets 0.5F added, so a block at 10, 64, -3 gives
            // 10.5, 64.5, -2.5. The sound is played under SoundSource.BLOCKS.
            level.m_7785_((float) blockPos.m_123341_() + 0.5F, (float) blockPos.m_123342_() + 0.5F,
                    (float) blockPos.m_123343_() + 0.5F, Sounds.BLOCK_JEEP_ENGINE.get(), SoundSource.BLOCKS,
                    0.3F, 1.0F, false);
        }
    }
}
