/*
 * Receives the friend list and the pending friend requests as UUID lists, and replaces the
 * client's friend cache with them on the main thread. The wire layout puts both int counts first,
 * then all friend UUIDs, then all request UUIDs.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class UuidListsPacket extends PacketCustomPayload {
   private List<UUID> friends;
   private List<UUID> friendRequests;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      int friendCount = dataInputStream.readInt();
      // Both counts are read before any UUID. Reading one count, then its UUIDs, then the next
      // count would misparse the stream.
      int requestCount = dataInputStream.readInt();
      this.friends = new ObjectArrayList<>();

      int i;
      for (i = 0; i < friendCount; i++) {
         this.friends.add(readUUID(dataInputStream));
      }

      this.friendRequests = new ObjectArrayList<>();

      for (i = 0; i < requestCount; i++) {
         this.friendRequests.add(readUUID(dataInputStream));
      }
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      // Both lists replace the client friend cache (its outgoing requests are kept).
      FriendCache cache = ClientModManager.getInstance().getFriendCache();
      // Converting to HashSets drops duplicate UUIDs and list order. The outgoing requests are
      // copied into a new set from the cache's current contents before replaceAll receives them.
      cache.replaceAll(new java.util.HashSet<>(this.friends), new java.util.HashSet<>(this.friendRequests), new java.util.HashSet<>(cache.getOutgoing()));
   }
}
