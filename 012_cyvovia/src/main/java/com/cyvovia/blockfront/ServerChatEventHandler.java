package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Registered only on a dedicated server; this handler never runs on an integrated server.
 */
@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class ServerChatEventHandler {

    @SubscribeEvent
    public static void onServerChat(final @NotNull ServerChatEvent event) {
        if(!(BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState activeGameState)) return;

        final ServerPlayer sender = event.getPlayer();
        final UUID senderUUID = sender.getUUID();
        final Game game = activeGameState.getGame(senderUUID);

        // Chat from players in no game is left alone and goes through normally.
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
        // Cancelled after handleChat, so chat from players in a game goes only through
        // InteractionRules and is not also sent the normal way.
        event.setCanceled(true);
    }
}
