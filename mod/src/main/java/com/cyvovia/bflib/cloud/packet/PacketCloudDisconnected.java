package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Sent by the cloud when it closes the connection; carries the reason, and on receipt the handler
 * disconnects with it.
 */
public class PacketCloudDisconnected extends PacketCustomPayload {
   private String reason = "";

   public PacketCloudDisconnected() {
   }

   public PacketCloudDisconnected(@Nonnull String reason) {
      this.reason = reason;
   }

   public String getReason() {
      return this.reason;
   }

   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      dataOutputStream.writeUTF(this.reason);
   }

   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.reason = dataInputStream.readUTF();
   }

   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      connectionHandler.disconnect("From Cloud: '" + this.reason + "'", false);
   }
}
