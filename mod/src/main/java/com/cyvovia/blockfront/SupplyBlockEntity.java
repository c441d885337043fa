/*
 * A block entity with no logic of its own: BaseBlockEntity bound to the SUPPLY_BLOCK_ENTITY type
 * from ModBlockEntities, at the given position and state.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SupplyBlockEntity extends BaseBlockEntity
{
    public SupplyBlockEntity(BlockPos pos, BlockState state)
    {
        super((BlockEntityType<? extends BaseBlockEntity>) ModBlockEntities.SUPPLY_BLOCK_ENTITY.get(), pos, state);
    }
}
