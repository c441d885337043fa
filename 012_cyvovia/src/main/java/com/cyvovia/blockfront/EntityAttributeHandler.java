package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.jetbrains.annotations.NotNull;

public class EntityAttributeHandler {
    /**
     * Gives each custom entity type its default attribute set. Both guard types share GuardMob's
     * attributes, and VEHICLE uses ListenedMob's. The raw casts skip generic type checks, so a
     * mismatch only shows at runtime.
     */
    public static void registerAttributes(@NotNull EntityAttributeCreationEvent event) {
        event.put((EntityType) EntityTypes.PATROL_MOB.get(), PatrolMob.createAttributes().build());
        event.put((EntityType) EntityTypes.BOT.get(), BotEntity.createAttributes().build());
        event.put((EntityType) EntityTypes.INFECTED.get(), InfectedEntity.createAttributes().build());
        event.put((EntityType) EntityTypes.WALKER.get(), WalkerMob.createAttributes().build());
        event.put((EntityType) EntityTypes.INFECTED_HOUND.get(), InfectedHoundEntity.createAttributes().build());
        event.put((EntityType) EntityTypes.ZOMBIE.get(), ZombieMob.createAttributes().build());
        event.put((EntityType) EntityTypes.CRAWLER.get(), CrawlerMob.createAttributes().build());
        event.put((EntityType) EntityTypes.GUARD_A.get(), GuardMob.createAttributes().build());
        event.put((EntityType) EntityTypes.GUARD_B.get(), GuardMob.createAttributes().build());
        event.put((EntityType) EntityTypes.SPIDER.get(), SpiderMob.createAttributes().build());
    }
}
