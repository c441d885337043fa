/*
 * Cancels every received player chat message while the mod manager reports an active game. Only
 * the player-chat subtype of the received-chat event is subscribed here.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler for chat cancellation.
 * Cancels chat messages when a game is active.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class ChatCancelHandler {

    @SubscribeEvent
    public static void onChatReceived(final @NotNull ClientChatReceivedEvent.Player event) {
        final ClientModManager clientModManager = ClientModManager.getInstance();
        assert clientModManager != null : "Client mod manager is null!";
        // With no game running, the message is left alone and displays normally.
        if (clientModManager.getGame() != null) {
            event.setCanceled(true);
        }
    }
}
