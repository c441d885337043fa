/*
 * Block entity whose type is read from the FRONT_BLOCK_ENTITY registry entry when constructed; it
 * adds nothing beyond BaseBlockEntity.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FrontBlockEntity extends BaseBlockEntity {
    public FrontBlockEntity(BlockPos blockPos, BlockState blockState) {
        super((BlockEntityType) ModBlockEntities.FRONT_BLOCK_ENTITY.get(), blockPos, blockState);
    }
}
