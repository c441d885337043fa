/*
 * Keeps the match and cloud layers in step with logins and logouts. Logout removes the player from
 * their match and then from the cloud manager. Login either initialises world data or moves and
 * resets the player, depending on matchmaking mode. It then registers the player with the cloud
 * manager, inserts a per-connection packet listener, and requests the player's data and
 * inventories.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.server.net.PacketListenerPlayerAction;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@Mod.EventBusSubscriber(modid = "bf", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
public class PlayerConnectionEvents {
   @SubscribeEvent
   public static void onPlayerLoggedOut(@Nonnull PlayerEvent.PlayerLoggedOutEvent event) {
      ServerPlayer player = (ServerPlayer)event.getEntity();
      UUID playerUUID = player.getUUID();
      Match<?, ?, ?, ?> match = MatchManager.getInstance().getMatch(playerUUID);
      if (match != null) {
         match.removePlayer(player);
      }

      CloudManager cloudManager = CloudManager.getInstance();
      // The cloud step is skipped when getInstance returns null.
      if (cloudManager != null) {
         cloudManager.removePlayer(playerUUID);
      }
   }

   @SubscribeEvent
   public static void onPlayerLoggedIn(@Nonnull PlayerEvent.PlayerLoggedInEvent event) {
      CloudManager cloudManager = CloudManager.getInstance();

      // The assert only acts with assertions enabled; otherwise a missing cloud manager fails at
      // the isMatchmaking call instead.
      assert cloudManager != null;

      // Outside matchmaking mode, player data is initialised against the overworld on each login.
      if (!cloudManager.isMatchmaking()) {
         MinecraftServer server = ServerHolder.getServer();
         ServerLevel serverLevel = server.getLevel(Level.OVERWORLD);
         if (serverLevel != null) {
            PlayerDataManager.initializeWorld(serverLevel);
         }
      }

      Player player = event.getEntity();
      UUID playerUUID = player.getUUID();
      // In matchmaking mode the player is placed at the spawn point of the level they logged into
      // and then reset, whatever position was saved.
      if (cloudManager.isMatchmaking()) {
         ServerLevel loginSpawnLevel = (ServerLevel)player.level();
         ServerLevelData loginLevelData = (ServerLevelData)loginSpawnLevel.getLevelData();
         player.setPos(loginLevelData.getXSpawn(), loginLevelData.getYSpawn(), loginLevelData.getZSpawn());
         player.teleportTo(loginLevelData.getXSpawn(), loginLevelData.getYSpawn(), loginLevelData.getZSpawn());
         PlayerUtil.resetPlayer(player);
      }

      cloudManager.addPlayer(playerUUID);
      if (player instanceof ServerPlayer serverPlayer) {
         Connection connection = serverPlayer.connection.connection;
         ServerHolder.log("Added custom packet listener for player connection '" + serverPlayer.getUUID() + "'.");
         // The listener goes ahead of "packet_handler" in the Netty pipeline, so it sees inbound
         // packets first; Netty rejects a second handler with the same name.
         connection.channel().pipeline().addBefore("packet_handler", "mod_packet_handler_actions", new PacketListenerPlayerAction());
      }

      RequestSender.sendRequest(RequestType.PLAYER_DATA, playerUUID);
      RequestSender.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, playerUUID);
      RequestSender.sendRequest(RequestType.PLAYER_INVENTORY, playerUUID);
   }
}
