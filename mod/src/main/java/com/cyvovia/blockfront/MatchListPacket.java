/*
 * Serializes this server's joinable games. It writes a flag for whether any exist, then the server
 * type, then, only when there are games, a short count and one record per game. Each record holds
 * the game UUID, the map name, the cloud game type, the max players, the running state and the
 * joined players' UUIDs, with the player list prefixed by its int size.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class MatchListPacket extends PacketCustomPayload {
   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      Collection<GameData> gameData = GameManager.getInstance().getJoinableGames().values();
      boolean hasGames = !gameData.isEmpty();

      // The server type is written even when there are no games. The count and records follow only
      // when the flag is true, so a reader has to check the flag first.
      dataOutputStream.writeBoolean(hasGames);
      writeEnum(dataOutputStream, ServerInfo.getInstance().getServerType());
      if (hasGames) {
         // writeShort keeps only the low 16 bits of the size.
         dataOutputStream.writeShort(gameData.size());

         for (GameData gameDatum : gameData) {
            Game game = gameDatum.getGame();
            TeamGameMode gameMode = game.getGameMode();
            WidgetRegistry gameTypeEntry = WidgetRegistry.get(game.getType());
            writeUUID(dataOutputStream, game.getUUID());
            dataOutputStream.writeUTF(game.getMap().getName());
            writeEnum(dataOutputStream, gameTypeEntry.getCloudType());
            dataOutputStream.writeInt(gameMode.getMaxPlayers());
            dataOutputStream.writeBoolean(game.getGameMode().isRunning());
            List<UUID> joinedUUIDs = gameMode.getPlayerUUIDs();
            dataOutputStream.writeInt(joinedUUIDs.size());

            for (UUID uuid : joinedUUIDs) {
               writeUUID(dataOutputStream, uuid);
            }
         }
      }
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
