/*
 * Cache of cloud-mode player data, sized and expired by CloudConfig values. It builds
 * CloudPlayerData entries through a CloudPlayerDataLoader and treats a player as online when the
 * server's player list contains that UUID.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;
import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

public class CloudPlayerDataCache extends GamePlayer {
   public CloudPlayerDataCache() {
      super(CloudConfig.PLAYER_CACHE_SIZE, CloudConfig.PLAYER_CACHE_EXPIRY);
   }

   @Override
   protected boolean isPlayerOnline(@NotNull UUID uuid) {
      final MinecraftServer server = Environment.getServer();
      // With assertions disabled, a null server fails on the next line with a NullPointerException
      // instead.
      assert server != null : "Minecraft Server instance is null!";
      return server.getPlayerList().getPlayer(uuid) != null;
   }

   @Override
   @NotNull
   protected PlayerDataCacheLoader<CloudPlayerData, ?> createLoader() {
      return new CloudPlayerDataLoader(this);
   }

   @NotNull
   @Override
   protected CloudPlayerData createPlayerData(@NotNull UUID uuid) {
      return new CloudPlayerData(uuid);
   }
}
