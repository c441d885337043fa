/*
 * Outbound report about a player. The writer emits the player UUID followed by the ReportType
 * enum, while the read and process hooks do nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.ReportType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class ReportPacket extends PacketCustomPayload {
   private final UUID playerId;
   private final ReportType reportType;

   public ReportPacket(UUID playerId, ReportType reportType) {
      this.playerId = playerId;
      this.reportType = reportType;
   }

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      writeUUID(dataOutputStream, this.playerId);
      // The field order is the wire format: a receiver decodes the UUID first and the report type
      // second.
      writeEnum(dataOutputStream, this.reportType);
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
