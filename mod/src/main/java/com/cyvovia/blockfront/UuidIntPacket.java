/*
 * Packet that only sends a player UUID and an int; reading and processing do nothing. The UUID
 * goes out through the parent's writeUUID, then the int as four big-endian bytes, so a receiver
 * must read them in that order.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class UuidIntPacket extends PacketCustomPayload {
   private final UUID playerId;
   private final int amount;

   public UuidIntPacket(UUID playerId, int amount) {
      this.playerId = playerId;
      this.amount = amount;
   }

   public void writePacketToStream(@Nonnull DataOutputStream out) throws IOException {
      writeUUID(out, this.playerId);
      out.writeInt(this.amount);
   }

   public void readPacketFromStream(@Nonnull DataInputStream in) {
   }

   public void processPacketOnMainThread(@Nonnull ChannelType type, @Nonnull ConnectionHandler handler) {
   }
}
