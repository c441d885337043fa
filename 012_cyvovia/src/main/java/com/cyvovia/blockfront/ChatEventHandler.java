package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Only the Player subtype is subscribed, so other received chat is left alone.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class ChatEventHandler {

    /**
     * Handles player chat received events on the client. Cancels vanilla chat
     * processing when a game is active.
     *
     * @param clientChatReceivedEvent The player chat received event.
     */
    @SubscribeEvent
    public static void onChatReceived(@NotNull final ClientChatReceivedEvent.Player clientChatReceivedEvent) {
        ClientModManager modVars = ClientModManager.getInstance();
        // The assert only runs with -ea. Without it, a null context throws NullPointerException at
        // getGame.
        assert modVars != null : "Client mod manager is null!";

        Game game = modVars.getGame();
        if (game != null) {
            // While any game is present, every player chat message is dropped on this client.
            clientChatReceivedEvent.setCanceled(true);
        }
    }
}
