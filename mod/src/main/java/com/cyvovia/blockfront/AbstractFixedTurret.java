/*
 * Base for fixed turret entities; it passes its entity type, level, block entity types and states
 * to VehicleEntity unchanged and reports a constant max health.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFixedTurret extends VehicleEntity {
    public AbstractFixedTurret(EntityType<? extends AbstractFixedTurret> entityType, Level level, BlockEntityType<? extends BaseBlockEntity> bottomBlockEntityType, BlockState bottomTankState, BlockEntityType<? extends BaseBlockEntity> topBlockEntityType, BlockState topTankState) {
        super(entityType, level, bottomBlockEntityType, bottomTankState, topBlockEntityType, topTankState);
    }

    @Override
    public float getMaxHealth() {
        // Always 0, independent of config or state.
        return 0.0F;
    }
}
