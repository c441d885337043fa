/*
 * Receives one player's cloud data. readPacketFromStream reads a player UUID and then fills the
 * playerData compound, and processPacketOnMainThread passes both to BlockfrontPlayerData.update.
 * Writing emits no bytes.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class PlayerDataPacket extends PacketCustomPayload {
   /**
    * Created with the packet and filled in place by readData, not replaced on each read.
    */
   private final FDSTagCompound data = new FDSTagCompound("playerData");
   private UUID playerId;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.playerId = readUUID(dataInputStream);
      this.data.readData(dataInputStream);
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      // The channel picks the context: PLAYER maps to PLAYER_REQUEST, and every other channel type
      // maps to SERVER_REQUEST.
      BlockfrontPlayerData.update(channelType == ChannelType.PLAYER ? AbstractPlayerCloudData.PlayerDataContext.PLAYER_REQUEST : AbstractPlayerCloudData.PlayerDataContext.SERVER_REQUEST, this.playerId, this.data);
   }
}
