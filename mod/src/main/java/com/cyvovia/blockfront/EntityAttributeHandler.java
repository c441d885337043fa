/*
 * Gives the mod's custom entity types their default attributes when the attribute creation event
 * fires. A single static method puts one attribute map per type into the event, each built from
 * the matching mob class's createAttributes builder. Each holder's get() resolves the registered
 * type, so this must run after the entity types are registered.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.neoforged.neoforge.registries.DeferredHolder;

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
        // Each line calls createAttributes anew, so every type gets its own builder and its own
        // built map, even when two types use the same mob class.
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
        event.put((EntityType) EntityTypes.bombMob.get(), BombMob.createAttributes().build());
        // All ten puppet types reuse the bot's attribute set. Each pass of the loop builds a
        // separate map, so they share the values but not the instance.
        for (DeferredHolder<EntityType<?>, EntityType<BotEntity>> puppet : List.of(EntityTypes.PUPPET_ALPHA, EntityTypes.PUPPET_BRAVO,
                EntityTypes.PUPPET_CHARLIE, EntityTypes.PUPPET_DELTA, EntityTypes.PUPPET_ECHO, EntityTypes.PUPPET_FOXTROT, EntityTypes.PUPPET_GOLF,
                EntityTypes.PUPPET_HOTEL, EntityTypes.PUPPET_INDIA, EntityTypes.PUPPET_JULIETT)) {
            event.put((EntityType) puppet.get(), BotEntity.createAttributes().build());
        }
    }
}
