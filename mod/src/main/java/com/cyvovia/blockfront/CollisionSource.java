/*
 * Decides block collision through chained defaults: the entity check defers to the block check,
 * which defers to the single enabled flag.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CollisionSource {
    boolean isCollisionEnabled();

    default boolean isBlockCollidable(BlockState blockState) {
        return this.isCollisionEnabled();
    }

    default boolean canEntityCollide(BlockState blockState, @Nullable Entity entity) {
        return this.isBlockCollidable(blockState);
    }

    default @NotNull VoxelShape getCollisionShape(@NotNull BlockState blockState, @NotNull BlockGetter blockGetter, @NotNull BlockPos blockPos) {
        // An empty collision context gives the block state's plain shape, not one adjusted for any
        // particular entity.
        return blockState.getCollisionShape(blockGetter, blockPos, CollisionContext.empty());
    }
}
