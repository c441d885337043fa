/*
 * Outbound achievement message for one player with no extra data. The writer emits the player
 * UUID, a UTF name and the int achievement id in that order, while the read and process hooks do
 * nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class AchievementPacket extends PacketCustomPayload {
   private final UUID playerId;
   private final String name;
   private final int achievementId;

   public AchievementPacket(UUID playerId, String name, CloudAchievement achievement) {
      // Keeps only the achievement's id, so the packet can be built from either a CloudAchievement
      // or a raw id with the same result.
      this(playerId, name, achievement.getId());
   }

   public AchievementPacket(UUID playerId, String name, int achievementId) {
      this.playerId = playerId;
      this.name = name;
      this.achievementId = achievementId;
   }

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      // The field order here is the wire format: a receiver has to read the UUID, then the name,
      // then the id.
      writeUUID(dataOutputStream, this.playerId);
      dataOutputStream.writeUTF(this.name);
      dataOutputStream.writeInt(this.achievementId);
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
