/*
 * Sends a batch of UUID-to-short-id pairs as two parallel arrays, which the constructor requires
 * to be the same length. On the wire the batch is a short count followed by each UUID with its id.
 * Handling passes both arrays to ShortIdRegistry.putAll on VoiceConnection.EXECUTOR.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class UuidIdsPacket implements CustomPacketPayload {
    public static final Type<UuidIdsPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_uuid_ids"));
    public static final StreamCodec<FriendlyByteBuf, UuidIdsPacket> CODEC = CustomPacketPayload.codec(UuidIdsPacket::encode, UuidIdsPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

   private final UUID[] uuids;
   private final short[] ids;

   public UuidIdsPacket(@Nonnull UUID[] uuids, @Nonnull short[] ids) {
      if (uuids.length != ids.length) {
         throw new IllegalStateException("UUID length must be the same as the id length");
      } else {
         // The arrays are kept as given, not copied, so the caller must not change them after
         // construction.
         this.uuids = uuids;
         this.ids = ids;
      }
   }

   public static void encode(@Nonnull UuidIdsPacket msg, @Nonnull FriendlyByteBuf buf) {
      // e.g. 3 pairs take 2 + 3 × (16 + 2) = 56 bytes.
      buf.writeShort(msg.uuids.length);
      int count = msg.uuids.length;

      for (int i = 0; i < count; ++i) {
         buf.writeUUID(msg.uuids[i]);
         buf.writeShort(msg.ids[i]);
      }

   }

   public static UuidIdsPacket decode(@Nonnull FriendlyByteBuf buf) {
      // Both arrays are sized from this count before any entry is read, keeping index i of each
      // paired as written.
      short len = buf.readShort();
      UUID[] uuids = new UUID[len];
      short[] ids = new short[len];

      for(int i = 0; i < len; ++i) {
         uuids[i] = buf.readUUID();
         ids[i] = buf.readShort();
      }

      return new UuidIdsPacket(uuids, ids);
   }

   public static void handle(@Nonnull UuidIdsPacket msg, @Nonnull IPayloadContext context) {
      VoiceConnection.EXECUTOR.execute(() -> ShortIdRegistry.putAll(msg.uuids, msg.ids));
   }
}
