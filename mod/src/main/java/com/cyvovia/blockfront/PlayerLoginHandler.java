/*
 * On login, a dedicated server whose match context is an enabled ActiveGameState prepares and
 * syncs the player and queues a player-data request for his UUID. The host's player-list hook runs
 * afterwards either way.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;

public final class PlayerLoginHandler {
    public static void onPlayerLoggedIn(final PlayerEvent.@NotNull PlayerLoggedInEvent event) {
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";

        // The player logged-in event fires on the server, so its entity is a ServerPlayer.
        final ServerPlayer player = (ServerPlayer) event.getEntity();
        final ServerLevel level = player.serverLevel();
        final UUID uuid = player.getUUID();
        final PlayerContext playerContext = ctx.getHost();
        final MinecraftServer server = player.getServer();

        // On an integrated server, or when getServer returns null, the setup is skipped.
        if (ctx instanceof final ActiveGameState activeGameState && (activeGameState.isEnabled() && server != null && server.isDedicatedServer())) {
            InteractionRules.preparePlayer(playerContext, level, player);
            InteractionRules.syncPlayer(ctx, playerContext, level, player);
            ctx.getState()
                    .getRequestQueue()
                    .enqueue(RequestType.PLAYER_DATA, uuid);
        }

        playerContext.onPlayerListChanged(ctx, level);
    }
}
