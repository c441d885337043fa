/*
 * Carries a player's UUID with either a short id or a removal flag. Encoding always writes the
 * flag and the UUID, and adds the short only when the flag is false; decode mirrors this and fills
 * in 0 when the short is absent. Handling runs on VoiceConnection.EXECUTOR, where a removal drops
 * the UUID from ShortIdRegistry and anything else maps it to the short.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PlayerSecretPacket implements CustomPacketPayload {
   public static final Type<PlayerSecretPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_player_secret"));
   public static final StreamCodec<FriendlyByteBuf, PlayerSecretPacket> CODEC = CustomPacketPayload.codec(PlayerSecretPacket::encode, PlayerSecretPacket::decode);

   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }

   private final boolean disconnect;
   private final UUID playerId;
   private final short secretId;

   public PlayerSecretPacket(boolean disconnect, @Nonnull UUID playerId, short secretId) {
      this.disconnect = disconnect;
      this.playerId = playerId;
      this.secretId = secretId;
   }

   public static void encode(@Nonnull PlayerSecretPacket msg, @Nonnull FriendlyByteBuf buf) {
      buf.writeBoolean(msg.disconnect);
      buf.writeUUID(msg.playerId);
      // A removal is therefore 17 bytes (1 flag + 16 UUID) and an update 19.
      if (!msg.disconnect) {
         buf.writeShort(msg.secretId);
      }

   }

   public static PlayerSecretPacket decode(@Nonnull FriendlyByteBuf buf) {
      boolean disconnect = buf.readBoolean();
      UUID playerId = buf.readUUID();
      short secretId = disconnect ? 0 : buf.readShort();
      return new PlayerSecretPacket(disconnect, playerId, secretId);
   }

   public static void handle(@Nonnull PlayerSecretPacket msg, @Nonnull IPayloadContext context) {
      // Shares the executor with UuidIdsPacket, so registry changes from both packets apply in the
      // order that executor runs them.
      VoiceConnection.EXECUTOR.execute(() -> {
         if (msg.disconnect) {
            ShortIdRegistry.remove(msg.playerId);
         } else {
            ShortIdRegistry.put(msg.playerId, msg.secretId);
         }

      });
   }
}
