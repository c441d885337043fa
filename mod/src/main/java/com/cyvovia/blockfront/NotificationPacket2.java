/*
 * Receives a cloud notification, logs it, and forwards it to players in registered games. The
 * reader decodes a chat component from a UTF string and then an optional target UUID guarded by a
 * boolean. With no target, every game's players get the message. With a target, only games whose
 * UUID equals it, or whose player list contains it, get the message.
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

import net.minecraft.network.chat.Component;

public final class NotificationPacket2 extends PacketCustomPayload {
   /**
    * Built once and sent ahead of the message in every GameUtil.sendMessage call.
    */
   private static final Component NOTIFICATION_PREFIX = Component.m_237113_(String.valueOf('\ue012')).m_130946_(" ");
   private Component message;
   /**
    * Stays null when the flag read after the message is false, which marks an untargeted
    * notification.
    */
   private UUID targetId = null;

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) {
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException {
      this.message = Component.Serializer.m_130701_(dataInputStream.readUTF());
      if (dataInputStream.readBoolean()) {
         this.targetId = readUUID(dataInputStream);
      }
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
      if (this.targetId == null) {
         BfResources.log("[Cloud Notification] %s", this.message.getString());
      } else {
         BfResources.log("[Cloud Notification] For player/match '%s': %s", this.targetId.toString(), this.message.getString());
      }

      for (GameData gameDatum : Registries2.getInstance().get(GameData.class).getEntries().values()) {
         Game game = gameDatum.getGame();
         List<UUID> joinedUUIDs = game.getGameMode().getPlayerUUIDs();
         // As an example, a target equal to one player's UUID reaches every player in that
         // player's game, not just that player.
         if (this.targetId == null || game.getUUID().equals(this.targetId) || joinedUUIDs.contains(this.targetId)) {
            GameUtil.sendMessage(joinedUUIDs, NOTIFICATION_PREFIX, this.message);
         }
      }
   }
}
