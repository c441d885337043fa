package com.cyvovia.blockfront;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload; receiving it stops the voice connection.
 */
public final class EmptyPacket {
   public static void encode(@Nonnull EmptyPacket msg, @Nonnull FriendlyByteBuf buf) {
   }

   public static EmptyPacket decode(@Nonnull FriendlyByteBuf buf) {
      return new EmptyPacket();
   }

   public static void handle(@Nonnull EmptyPacket msg, @Nonnull Supplier<NetworkEvent.Context> ctxSupplier) {
      // Runs directly on the handling thread, not through the voice executor.
      VoiceConnection.stop();
      ctxSupplier.get().setPacketHandled(true);
   }
}
