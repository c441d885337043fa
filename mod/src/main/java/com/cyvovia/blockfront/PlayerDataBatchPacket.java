/*
 * Receives cloud data for several players at once. Each entry is applied through
 * BlockfrontPlayerData.update with one shared context, and then the player is marked as received
 * in CloudRequests. The wire layout is a byte count, the context enum, and then that many pairs of
 * a UUID and a playerData compound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class PlayerDataBatchPacket extends PacketCustomPayload {
   private Map<UUID, FDSTagCompound> dataByPlayer;
   private AbstractPlayerCloudData.PlayerDataContext context;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      // readByte is signed, so a sent value of 200 arrives as -56. The loop then runs zero times.
      int playerCount = dataInputStream.readByte();
      this.context = readEnum(dataInputStream, AbstractPlayerCloudData.PlayerDataContext.class);
      this.dataByPlayer = new Object2ObjectOpenHashMap<>(playerCount);

      for (int i = 0; i < playerCount; i++) {
         UUID playerId = readUUID(dataInputStream);
         FDSTagCompound playerData = new FDSTagCompound("playerData");
         playerData.readData(dataInputStream);
         // A repeated UUID keeps only the last compound read for it.
         this.dataByPlayer.put(playerId, playerData);
      }
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      for (Map.Entry<UUID, FDSTagCompound> entry : this.dataByPlayer.entrySet()) {
         UUID playerId = entry.getKey();
         FDSTagCompound playerData = entry.getValue();
         BlockfrontPlayerData.update(this.context, playerId, playerData);
         // Marked after the update, once for each distinct player in the map.
         CloudRequests.markReceived(playerId);
      }
   }
}
