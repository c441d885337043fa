package com.cyvovia.blockfront;

import net.neoforged.bus.api.IEventBus;

import org.jetbrains.annotations.NotNull;

public class EventListenerRegistry {

    /**
     * Adds static handlers to the given bus. Each reference's parameter type selects the event it
     * receives. Calling this twice on one bus registers every handler again.
     */
    public static void registerListeners(@NotNull IEventBus bus) {
        bus.addListener(PlayerHandler::onEvent);
        bus.addListener(KnockBackHandler::onEvent);
        bus.addListener(ServerTickHandler::onEvent);
        bus.addListener(DeathHandler::onEvent);
        bus.addListener(DamageHandler::onEvent);
        bus.addListener(DamageHandler2::onEvent);
        bus.addListener(PlayerLoginHandler::onEvent);
        bus.addListener(PlayerLogoutHandler::onEvent);
        bus.addListener(PlayerRespawnHandler::onEvent);
        bus.addListener(DropsHandler::onEvent);
        bus.addListener(ItemPickupHandler::onEvent);
        bus.addListener(EntityMountHandler::onEvent);
        bus.addListener(ExperienceDropHandler::onEvent);
        bus.addListener(MobDespawnHandler::onEvent);
        bus.addListener(BlockInteractionHandler::onEvent);
        bus.addListener(BlockInteractionHandler::onEvent);
        bus.addListener(BlockInteractionHandler::onBlockBreak);
        bus.addListener(FarmlandTrampleHandler::onEvent);
        bus.addListener(ExplosionKnockbackHandler::onEvent);
        bus.addListener(PlayerDeathHandler::onEvent);
        bus.addListener(ProjectileImpactHandler::onEvent);
    }
}
