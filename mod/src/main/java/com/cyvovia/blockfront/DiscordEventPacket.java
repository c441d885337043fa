/*
 * Receives a list of DiscordEvent objects and, on the main thread, hands the whole list to the
 * client's Discord manager through setEvents.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.discord.DiscordEvent;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;

public class DiscordEventPacket extends PacketCustomPayload {
   private List<DiscordEvent> events;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      // An int count comes before the events. Each event is decoded in turn by
      // DiscordEvent.readData, so each read has to consume exactly that event's bytes or the
      // events after it are misread.
      int arraySize = dataInputStream.readInt();
      this.events = new ObjectArrayList<>();

      for (int i = 0; i < arraySize; i++) {
         DiscordEvent event = new DiscordEvent();
         event.readData(dataInputStream);
         this.events.add(event);
      }
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) throws IOException {
      // The list built during reading is passed as it is; this line makes no copy.
      ClientContext.getInstance().getDiscordManager().setEvents(this.events);
   }
}
