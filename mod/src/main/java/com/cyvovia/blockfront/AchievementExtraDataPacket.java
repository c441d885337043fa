/*
 * Builds an outbound achievement message for one player that can also carry extra string values
 * keyed by ExtraDataType. Callers construct it, chain addExtraData calls, and then the writer
 * serializes the player id, the name, the achievement id and a count-prefixed list of type/value
 * pairs. Reading and processing do nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.ExtraDataType;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

public final class AchievementExtraDataPacket extends PacketCustomPayload {
   /**
    * EnumMap iterates in enum declaration order, so pairs are written in that order whatever order
    * addExtraData was called in. Adding the same type twice keeps only the last value.
    */
   private final EnumMap<ExtraDataType, String> extraData = new EnumMap<>(ExtraDataType.class);
   private final UUID playerId;
   private final String name;
   private final int achievementId;

   public AchievementExtraDataPacket(UUID playerId, String name, CloudAchievement achievement) {
      // Delegates to the int constructor and keeps only the achievement's id, so a null
      // achievement throws NullPointerException here.
      this(playerId, name, achievement.getId());
   }

   public AchievementExtraDataPacket(UUID playerId, String name, int achievementId) {
      this.playerId = playerId;
      this.name = name;
      this.achievementId = achievementId;
   }

   /**
    * Returns this so that calls can be chained onto the constructor.
    */
   public AchievementExtraDataPacket addExtraData(ExtraDataType extraDataType, String extraData) {
      this.extraData.put(extraDataType, extraData);
      return this;
   }

   @Override
   public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
      writeUUID(dataOutputStream, this.playerId);
      // writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes, and it
      // fails with NullPointerException on a null name.
      dataOutputStream.writeUTF(this.name);
      dataOutputStream.writeInt(this.achievementId);
      // The int count tells the reader how many type/value pairs follow.
      dataOutputStream.writeInt(this.extraData.size());

      for (Map.Entry<ExtraDataType, String> entry : this.extraData.entrySet()) {
         writeEnum(dataOutputStream, entry.getKey());
         dataOutputStream.writeUTF(entry.getValue());
      }
   }

   @Override
   public void readPacketFromStream(@Nonnull DataInputStream dataInputStream) {
   }

   @Override
   public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
   }
}
