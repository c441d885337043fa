/*
 * Two event subscribers take over chat while a game is running. On the client, any incoming player
 * chat is cancelled whenever the client manager reports a game. On the dedicated server, chat from
 * a player who belongs to a game in the active state is passed to InteractionRules.handleChat and
 * then cancelled. Chat from players who are not in a game reaches vanilla unchanged.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.jetbrains.annotations.NotNull;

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
        ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";

        Game game = manager.getGame();
        if (game != null) {
            // The sender is not checked, so every player message is hidden while a game exists.
            clientChatReceivedEvent.setCanceled(true);
        }
    }
}

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
final class ServerChat {

    @SubscribeEvent
    public static void onServerChat(final @NotNull ServerChatEvent event) {
        // This also returns when no game is active, because instanceof is false for null.
        if(!(BlockFrontMod.getInstance().getActiveGame() instanceof ActiveGameState activeGameState)) return;

        final ServerPlayer sender = event.getPlayer();
        final UUID senderUUID = sender.getUUID();
        final Game game = activeGameState.getGame(senderUUID);

        if (game == null) return;
        final ServerLevel level = sender.serverLevel();
        InteractionRules.handleChat(
                activeGameState,
                activeGameState.getPlayerDataCache(),
                game,
                level,
                sender,
                event.getMessage(),
                senderUUID
        );
        // Cancelling after handleChat stops vanilla from broadcasting the message as well, so
        // handleChat alone decides how it is delivered.
        event.setCanceled(true);
    }
}
