package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The spider infected: an infected mob with InfectedEntity's attributes and AI.
 */
public class SpiderMob extends InfectedEntity {
    public SpiderMob(EntityType<? extends SpiderMob> type, Level level) {
        super(type, level);
    }
}
