package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The common infected of the infection mode: the infected mob as it stands (InfectedEntity's attributes and AI).
 */
public class ZombieMob extends InfectedEntity {
    public ZombieMob(EntityType<? extends ZombieMob> type, Level level) {
        super(type, level);
    }
}
