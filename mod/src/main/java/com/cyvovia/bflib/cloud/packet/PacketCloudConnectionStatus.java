/*
 * Carries one ConnectionStatus value, registered under id 7, and applies it on arrival. The status
 * travels as a single ordinal byte through writeEnum and readEnum. processPacketOnMainThread
 * passes the decoded value to the connection handler.
 */
package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class PacketCloudConnectionStatus extends PacketCustomPayload {
   private ConnectionStatus connectionStatus;

   /**
    * Used by getNewPacket. The status stays CONNECTED_NOT_VERIFIED only until readPacketFromStream replaces
    * it.
    */
   public PacketCloudConnectionStatus() {
      this.connectionStatus = ConnectionStatus.CONNECTED_NOT_VERIFIED;
   }

   /**
    * Sets the status that writePacketToStream will send as its ordinal byte.
    */
   public PacketCloudConnectionStatus(ConnectionStatus connectionStatus) {
      this.connectionStatus = connectionStatus;
   }

   public ConnectionStatus getConnectionStatus() {
      return this.connectionStatus;
   }

   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      writeEnum(dataOutputStream, this.connectionStatus);
   }

   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      // An ordinal outside ConnectionStatus's constants makes readEnum throw IOException before
      // this assignment, so the previous status stays in place.
      this.connectionStatus = readEnum(dataInputStream, ConnectionStatus.class);
   }

   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      connectionHandler.setConnectionStatus(this.connectionStatus);
   }
}
