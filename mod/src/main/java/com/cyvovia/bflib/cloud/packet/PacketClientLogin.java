/*
 * Carries a client's UUID, username, authentication token and port, and is registered under id 2;
 * processing it on the main thread does nothing.
 */
package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public class PacketClientLogin extends PacketCustomPayload {
   public UUID uuid;
   public String username;
   public String authenticationToken;
   public int port;

   /**
    * Writes 16 UUID bytes, then the username and the token as writeUTF strings with a 2-byte
    * length prefix, then a 4-byte port; readPacketFromStream must read back in this same order.
    */
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      writeUUID(dataOutputStream, this.uuid);
      dataOutputStream.writeUTF(this.username);
      dataOutputStream.writeUTF(this.authenticationToken);
      dataOutputStream.writeInt(this.port);
   }

   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.uuid = readUUID(dataInputStream);
      this.username = dataInputStream.readUTF();
      this.authenticationToken = dataInputStream.readUTF();
      this.port = dataInputStream.readInt();
   }

   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
