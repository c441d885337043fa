/*
 * Outbound packet that carries a player UUID, a name, a mode and a list of strings. The read and
 * process hooks do nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class GroupStringPacket extends PacketCustomPayload {
   private final UUID playerId;
   private final String name;
   private final int mode;
   private final List<String> values;

   public GroupStringPacket(UUID playerId, String name, int mode, List<String> values) {
      this.playerId = playerId;
      this.name = name;
      this.mode = mode;
      this.values = values;
   }

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      writeUUID(dataOutputStream, this.playerId);
      dataOutputStream.writeUTF(this.name);
      // writeByte keeps only the low 8 bits, so the mode and the list size have to fit in 0 to 255
      // to arrive intact. For example, a list of 300 strings records a size of 44 but still writes
      // all 300 strings.
      dataOutputStream.writeByte(this.mode);
      dataOutputStream.writeByte(this.values.size());

      for (String string : this.values) {
         dataOutputStream.writeUTF(string);
      }
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
