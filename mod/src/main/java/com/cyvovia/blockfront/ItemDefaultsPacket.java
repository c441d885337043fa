/*
 * Receives item defaults for one player. The reader takes a UUID and then an itemDefaults
 * compound, and on the main thread the PlayerDataManager entry for that UUID reads the defaults
 * from the compound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class ItemDefaultsPacket extends PacketCustomPayload {
   private UUID playerId;
   private FDSTagCompound defaults;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.playerId = readUUID(dataInputStream);
      // A new compound is made on each read, so reading again replaces the previous defaults
      // rather than merging into them.
      this.defaults = new FDSTagCompound("itemDefaults");
      this.defaults.readData(dataInputStream);
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      PlayerDataManager.get(this.playerId).readDefaultsFromFDS(this.defaults);
   }
}
