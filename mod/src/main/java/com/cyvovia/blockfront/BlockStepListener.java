/*
 * Single-method callback, usable as a lambda, that receives a level, a block position and its
 * state, and a further Vec3 position.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public interface BlockStepListener {
    void onBlockStep(Level level, BlockPos pos, BlockState state, Vec3 pos2);
}
