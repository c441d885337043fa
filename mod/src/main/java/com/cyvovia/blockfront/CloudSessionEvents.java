/*
 * Forwards player login and logout on the dedicated server to the CloudManager, with the entity
 * cast to ServerPlayer.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class CloudSessionEvents {
    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.@NotNull PlayerLoggedInEvent event) {
        GameManager<?, ?, ?> gameManager = ModHolder.getEnvironment().getGameManager();
        // A null manager or one of another type fails this instanceof test, so the event is
        // ignored rather than causing an error.
        if (gameManager instanceof CloudManager cloudManager) {
            cloudManager.playerLoggedIn((ServerPlayer)event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.@NotNull PlayerLoggedOutEvent event) {
        GameManager<?, ?, ?> gameManager = ModHolder.getEnvironment().getGameManager();
        if (gameManager instanceof CloudManager cloudManager) {
            cloudManager.playerLoggedOut((ServerPlayer)event.getEntity());
        }
    }
}
