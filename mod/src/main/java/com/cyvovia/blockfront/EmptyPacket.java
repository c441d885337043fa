/*
 * Defines a payload with no fields, so only its registered type identifies it on the wire:
 * encoding writes nothing and decoding returns a fresh instance. Unlike the other voice packets
 * here, handling calls VoiceConnection.finishHandshake directly instead of queueing on
 * VoiceConnection.EXECUTOR.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries no payload: the voice server's login success, which finishes the client's voice handshake.
 */
public final class EmptyPacket implements CustomPacketPayload {
   public static final Type<EmptyPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_empty"));
   public static final StreamCodec<FriendlyByteBuf, EmptyPacket> CODEC = CustomPacketPayload.codec(EmptyPacket::encode, EmptyPacket::decode);

   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }

   /**
    * Writes no bytes, so decode must read none; any field added later has to be read there in the
    * same order.
    */
   public static void encode(@Nonnull EmptyPacket msg, @Nonnull FriendlyByteBuf buf) {
   }

   public static EmptyPacket decode(@Nonnull FriendlyByteBuf buf) {
      return new EmptyPacket();
   }

   public static void handle(@Nonnull EmptyPacket msg, @Nonnull IPayloadContext context) {
      VoiceConnection.finishHandshake();
   }
}
