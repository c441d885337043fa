/*
 * A heartbeat packet with no fields, registered under id 5 apart from id 3's heartbeat: its stream
 * methods write and read nothing, and processing it does nothing.
 */
package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.annotation.Nonnull;

public class PacketCloudHeartBeat extends PacketCustomPayload {
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
