package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * An event listener for block events on the client side.
 */
public interface ClientBlockEventListener {

    /**
     * Called when a block event occurs.
     */
    @OnlyIn(Dist.CLIENT)
    void onBlockEvent(Level level, int i, BlockPos blockPos, BlockState state);
}
