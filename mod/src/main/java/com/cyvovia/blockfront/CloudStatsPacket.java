/*
 * Receives a compound of cloud statistics and applies it on the main thread. The online user count
 * goes to the cloud widget's stats, and the per-gamemode counts and player scores replace the maps
 * held in ClientConfig. Each list is stored as indexed keys, and a separate count key gives its
 * length.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class CloudStatsPacket extends PacketCustomPayload {
   private final FDSTagCompound stats = new FDSTagCompound("cloudstats");

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.stats.readData(dataInputStream);
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      CloudWidget cloudWidget = BfResources.getCloudWidget();
      cloudWidget.getStats().usersOnline = this.stats.getInteger("usersOnline");

      // Keys are numbered from 0. With a count of 2, the loop reads usersOnlineGamemode0 with
      // usersOnlineGamemode0Count, then usersOnlineGamemode1 with usersOnlineGamemode1Count.
      int gamemodeCount = this.stats.getInteger("usersOnlineGamemodeCount");

      // Cleared first so that gamemodes missing from this update do not linger.
      ClientConfig.gamemodeUserCounts.clear();
      for (int i = 0; i < gamemodeCount; i++) {
         String key = this.stats.getString("usersOnlineGamemode" + i);
         int intValue = this.stats.getInteger("usersOnlineGamemode" + i + "Count");
         ClientConfig.gamemodeUserCounts.put(key, intValue);
      }

      // Scores are cleared whether or not a reset time is present. A reset time that does not
      // parse as a long is ignored, and the previous value stays.
      ClientConfig.playerScores.clear();
      if (this.stats.hasTag("scoreboardResetTime")) {
         try {
            ClientConfig.scoreboardResetTime = Long.parseLong(this.stats.getString("scoreboardResetTime"));
         } catch (NumberFormatException ignored) {
         }
      }

      int scoreCount = this.stats.getInteger("playerScoreCount");

      for (int i = 0; i < scoreCount; i++) {
         UUID playerId = this.stats.getUUID("player_" + i);
         int score = this.stats.getInteger("player_score_" + i);
         // Entries whose UUID comes back null are skipped, so the map can end up with fewer
         // entries than playerScoreCount.
         if (playerId != null) {
            ClientConfig.playerScores.put(playerId, score);
         }
      }
   }
}
