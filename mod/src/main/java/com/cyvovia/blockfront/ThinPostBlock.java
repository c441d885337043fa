/*
 * ModBlock that returns one fixed thin-post shape for every state and position.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ThinPostBlock extends ModBlock {

    /**
     * Block.box takes sixteenths of a block. Here 7.5 to 8.5 on x and z gives a centred post one
     * sixteenth wide, and 0 to 9 on y makes it nine sixteenths tall.
     */
    private static final VoxelShape postShape = Block.box(7.5, 0.0, 7.5, 8.5, 9.0, 8.5);

    public ThinPostBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public VoxelShape getShape(@Nonnull BlockState blockState, @Nonnull BlockGetter blockGetter, @Nonnull BlockPos blockPos, @Nonnull CollisionContext collisionContext) {
        return postShape;
    }
}
