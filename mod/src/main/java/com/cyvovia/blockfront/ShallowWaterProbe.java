/*
 * Every few calls, estimates how open the space above the player is. It samples blocks two levels
 * up and stores the share of air blocks that can see the sky, and getCoverRatio returns the last
 * stored result.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;

public class ShallowWaterProbe {
    private int tickCooldown = 0;
    // share of sampled air blocks above the player that can see the sky
    private float coverRatio = 0.0F;

    public void update(@Nonnull ClientLevel level, @Nonnull LocalPlayer player) {
        // The counter is tested before it is decremented. The first call only moves it from 0 to
        // -1, the second runs the scan and resets it to 5, and after that a scan runs on every
        // seventh call.
        if (this.tickCooldown-- < 0) {
            this.tickCooldown = 5;
            // While the player's eyes are in water, no scan runs and the previous ratio is kept.
            if (!player.isEyeInFluidType(ForgeMod.WATER_TYPE.get())) {
                float skyVisibleBlocks = 0.0F;
                float totalBlocks = 0.0F;
                BlockPos playerPosition = player.m_20097_();
                int startX = -4;
                int startZ = -4;
                int endX = 4;
                int endZ = 4;

                // The upper bounds are exclusive, so offsets run from -4 to 3 on each axis, an 8
                // by 8 grid of 64 positions.
                for(int x = startX; x < endX; ++x) {
                    for(int z = startZ; z < endZ; ++z) {
                        BlockPos pos = playerPosition.m_7918_(x, 2, z);
                        BlockState state = level.m_8055_(pos);
                        if (state.m_60795_()) {
                            if (level.m_45527_(pos)) {
                                skyVisibleBlocks += 1.0F;
                            }

                            totalBlocks += 1.0F;
                        }
                    }
                }

                // Only air blocks count: 48 air blocks of which 12 see the sky give 0.25. If none
                // are air, the ratio is 0 instead of a division by zero.
                this.coverRatio = totalBlocks > 0.0F ? skyVisibleBlocks / totalBlocks : 0.0F;
            }
        }

    }

    public float getCoverRatio() {
        return this.coverRatio;
    }
}
