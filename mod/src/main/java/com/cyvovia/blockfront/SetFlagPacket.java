/*
 * Carries no payload in either direction. Receiving it only sets ScreenChangeHandler.pendingUpdate
 * to true on the main thread.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public class SetFlagPacket extends PacketCustomPayload {
   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      // Setting the flag again has the same effect as setting it once, so several of these packets
      // that arrive before the flag is handled add up to a single pending update.
      ScreenChangeHandler.pendingUpdate = true;
   }
}
