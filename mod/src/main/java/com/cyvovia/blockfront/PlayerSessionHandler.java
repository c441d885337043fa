/*
 * Passes player login and logout on a dedicated server to the active game state. Each handler
 * returns early when the match context is null or not an ActiveGameState, because the pattern
 * match fails on both. The event entity is cast to ServerPlayer because these handlers run only on
 * the server side.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class PlayerSessionHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.@NotNull PlayerLoggedInEvent event) {
        if(!(BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState activeGameState)) return;
        activeGameState.onPlayerJoin((ServerPlayer) event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.@NotNull PlayerLoggedOutEvent event) {
        if(!(BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState activeGameState)) return;
        activeGameState.onPlayerLeave((ServerPlayer) event.getEntity());
    }

}
