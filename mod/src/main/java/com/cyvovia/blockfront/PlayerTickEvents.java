/*
 * Runs per-player upkeep at the end of each server player's tick. It refreshes player data and
 * profile, then runs either the match rules' tick or, in matchmaking mode, an idle timeout for
 * players not yet in a match.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public class PlayerTickEvents {
   private static final String DISCONNECT_MM_ERROR_KEY = "bf.message.disconnect.mm.error";

   @SubscribeEvent
   public static void onPlayerTick(@Nonnull TickEvent.PlayerTickEvent event) {
      if (!(event.player instanceof ServerPlayer serverPlayer)) {
         return;
      }

      // Only the END phase runs, so each player is processed once per tick.
      if (event.phase != TickEvent.Phase.END) {
         return;
      }

      CloudManager cloudManager = CloudManager.getInstance();
      // Without a cloud manager no upkeep runs, not even the data and profile refresh.
      if (cloudManager == null) {
         return;
      }

      UUID playerUUID = serverPlayer.getUUID();
      String playerScoreboardName = serverPlayer.getScoreboardName();
      boolean isMatchmaking = cloudManager.isMatchmaking();
      PlayerData data = PlayerDataManager.getData(playerUUID);
      PlayerProfile profile = PlayerDataManager.getProfile(playerUUID);
      data.update((Player) serverPlayer);
      profile.tickRefresh();
      Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(playerUUID);
      if (match != null) {
         match.getRules().tick(serverPlayer, playerScoreboardName, playerUUID, isMatchmaking, profile, data);
      } else if (isMatchmaking) {
         int maxIdleTicks = 400;
         // The post-increment compares the old value: counting from 0, the kick comes on the 401st
         // tick without a match, about 20 seconds at 20 ticks per second. Players with permission
         // level 2 or higher keep counting but are never kicked.
         if (data.idleTicks++ >= maxIdleTicks && !serverPlayer.hasPermissions(2)) {
            // The counter is reset before disconnecting, so counting restarts from zero.
            data.idleTicks = 0;
            ServerHolder.log("Player '" + playerUUID + "' failed to send a match-making packet in time! Kicking.");
            serverPlayer.connection.disconnect(Component.translatable(DISCONNECT_MM_ERROR_KEY, new Object[]{"Failed to send MM packet in time!"}));
         }
      }

   }
}
