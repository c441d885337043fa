package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

public class SkyExposureTracker {

    private int cooldown = 0;

    private float skyExposure = 0;

    public void update(@Nonnull ClientLevel level, @Nonnull LocalPlayer player) {
        // The check uses post-decrement, so after a reset to 5 it returns six times and then runs.
        // That is one update every seventh call. The very first update runs on the second call.
        if(this.cooldown-- >= 0) {
            return;
        }
        this.cooldown = 5;

        // While the player's eyes are in water, the last value is kept.
        FluidType def = NeoForgeMod.WATER_TYPE.value();
        if(!player.isEyeInFluidType(def)) {
            float i = 0.0f;
            float b = 0.0f;

            BlockPos pos = player.getOnPos();
            final int range = 4;
            // share of air blocks at head height around the player that can see the sky
            for(int c = -(range); c < range; c++) {
                for(int j = -(range); j < range; j++) {
                    BlockPos blockPos = pos.offset(c, 2, j);
                    BlockState blockState = level.getBlockState(blockPos);
                    if(!blockState.isAir()) {
                            continue;
                    }
                    if(level.canSeeSky(blockPos)) {
                        i++;
                    }
                    b++;
                }
            }
            // If 48 blocks are air and 12 of them see the sky, the result is 0.25. With no air
            // blocks at all, b is 0 and the last value is kept.
            if(b > 0) {
                this.skyExposure = i / b;
            }
        }
    }

    public float getSkyExposure() {
        return this.skyExposure;
    }
}
