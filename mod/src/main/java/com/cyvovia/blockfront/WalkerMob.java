package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The walking infected: an infected mob with InfectedEntity's attributes and AI.
 */
public class WalkerMob extends InfectedEntity {
    public WalkerMob(EntityType<? extends WalkerMob> type, Level level) {
        super(type, level);
    }
}
