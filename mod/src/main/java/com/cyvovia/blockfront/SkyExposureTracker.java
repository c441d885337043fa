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
        FluidType water = NeoForgeMod.WATER_TYPE.value();
        if(!player.isEyeInFluidType(water)) {
            float skyCount = 0.0f;
            float airCount = 0.0f;

            BlockPos pos = player.getOnPos();
            final int range = 4;
            // share of air blocks at head height around the player that can see the sky
            for(int dx = -(range); dx < range; dx++) {
                for(int dz = -(range); dz < range; dz++) {
                    BlockPos blockPos = pos.offset(dx, 2, dz);
                    BlockState blockState = level.getBlockState(blockPos);
                    if(!blockState.isAir()) {
                            continue;
                    }
                    if(level.canSeeSky(blockPos)) {
                        skyCount++;
                    }
                    airCount++;
                }
            }
            // If 48 blocks are air and 12 of them see the sky, the result is 0.25. With no air
            // blocks at all, airCount is 0 and the last value is kept.
            if(airCount > 0) {
                this.skyExposure = skyCount / airCount;
            }
        }
    }

    public float getSkyExposure() {
        return this.skyExposure;
    }
}
