/*
 * Registers nineteen static method references as listeners on one event bus in a single call, so
 * the whole set is wired or none is. The class keeps no state, and the bus holds the registrations
 * from then on.
 */
package com.cyvovia.blockfront;

import net.neoforged.bus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Has only a static method, so callers use it without creating an instance.
 */
public class EventListenerRegistry {

    /**
     * Adds static handlers to the given bus. Each reference's parameter type selects the event it
     * receives. Calling this twice on one bus registers every handler again.
     */
    public static void registerListeners(@NotNull IEventBus bus) {
        bus.addListener(KnockBackHandler::onLivingKnockBack);
        bus.addListener(ServerTickHandler::onEvent);
        bus.addListener(DeathHandler::onLivingDeath);
        bus.addListener(DamageHandler::onIncomingDamage);
        bus.addListener(DamageHandler2::onLivingDamage);
        bus.addListener(PlayerLoginHandler::onPlayerLoggedIn);
        bus.addListener(PlayerLogoutHandler::onPlayerLoggedOut);
        bus.addListener(PlayerRespawnHandler::onPlayerRespawn);
        bus.addListener(DropsHandler::onLivingDrops);
        bus.addListener(ItemPickupHandler::onItemPickup);
        bus.addListener(EntityMountHandler::onEntityMount);
        bus.addListener(ExperienceDropHandler::onExperienceDrop);
        bus.addListener(MobDespawnHandler::onMobDespawn);
        // The three methods of one class are added one by one, and each becomes a separate
        // listener for its own event.
        bus.addListener(BlockInteractionHandler::onBlockPlace);
        bus.addListener(BlockInteractionHandler::onRightClickBlock);
        bus.addListener(BlockInteractionHandler::onBlockBreak);
        bus.addListener(FarmlandTrampleHandler::onFarmlandTrample);
        bus.addListener(ExplosionKnockbackHandler::onExplosionKnockback);
        bus.addListener(PlayerDeathHandler::onPlayerDeath);
    }
}
