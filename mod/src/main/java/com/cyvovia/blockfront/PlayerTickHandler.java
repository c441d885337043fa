/*
 * Runs per-player game logic after every player tick on a dedicated server, but only while the
 * active game is an ActiveGameState. It fetches the player's cached game data and profile from the
 * state and ticks them in a fixed order. It then ticks the definition of the game the player is
 * in, if there is one.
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
public class PlayerTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.@NotNull Post event) {
        final ServerPlayer player = (ServerPlayer) event.getEntity();
        if (!(BlockFrontMod.getInstance().getActiveGame() instanceof ActiveGameState activeGameState)) return;

        final GamePlayerDataCache gamePlayerDataCache = activeGameState.getPlayerDataCache();
        final UUID playerUUID = player.getUUID();
        final GamePlayerData gamePlayerData = gamePlayerDataCache.getGamePlayerData(player);
        final PlayerProfile playerProfile = gamePlayerDataCache.getPlayerProfile(player);
        final ServerLevel world = player.serverLevel();
        final Game game = activeGameState.getGame(playerUUID);

        // Game data ticks first. The profile then copies current values from the player and ticks
        // only after that copy, so its tick works on this tick's player state.
        gamePlayerData.tick(activeGameState, world, player, game);
        playerProfile.updateFromPlayer(player);
        playerProfile.tick(activeGameState);

        final boolean gameEnabled = activeGameState.isEnabled();
        // A player who is in no game still has their data and profile ticked; only the definition
        // tick is skipped. That tick is handed the enabled flag and is not skipped when the state
        // is disabled.
        if (game != null) {
            final GameDefinition gameDefinition = game.getDefinition();
            gameDefinition.tick(activeGameState, world, player, player.getScoreboardName(), playerUUID, gameEnabled, playerProfile, gamePlayerData);
        }
    }


}
