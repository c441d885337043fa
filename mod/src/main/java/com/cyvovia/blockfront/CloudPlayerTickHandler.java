/*
 * At the end of each player tick on a dedicated server, fetches the player's cached data and entry
 * from the CloudManager's host and advances them. The player data ticks first, then the entry is
 * refreshed and ticked. Last, if the player is in a game, that game's handler gets its per-player
 * tick with all of these objects.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class CloudPlayerTickHandler {
    @SubscribeEvent
    public static void onPlayerTickPost(final PlayerTickEvent.@NotNull Post event) {
        // The handler is registered only for the dedicated-server side, where ticking players are
        // server players.
        final ServerPlayer player = (ServerPlayer) event.getEntity();
        GameManager<?, ?, ?> gameManager = ModHolder.getEnvironment().getGameManager();
        if (gameManager instanceof CloudManager cloudManager) {
            // The manager's host must be the cloud cache, or this cast throws.
            CloudPlayerDataCache cache = (CloudPlayerDataCache) cloudManager.getHost();
            final UUID uuid = player.getUUID();
            final CloudPlayerData playerData = (CloudPlayerData) cache.getPlayerData(player);
            final PlayerEntry playerEntry = cache.getEntry(player);
            final ServerLevel level = player.serverLevel();
            final Game game = cloudManager.getGameByPlayer(uuid);
            playerData.tickPlayer(cloudManager, level, player, game);
            playerEntry.refresh(player);
            playerEntry.tick(cloudManager);
            final boolean isPublic = cloudManager.isPublic();
            if (game != null) {
                game.getHandler().onPlayerTick(cloudManager, level, player, player.getScoreboardName(), uuid, isPublic, playerEntry, playerData);
            }
        }
    }
}
