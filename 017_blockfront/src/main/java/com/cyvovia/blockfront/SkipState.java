/*
 * Carries one flag, whether skipping is enabled. CinematicPlayer reads it when a sequence stops
 * and then notifies the session manager. The flag is written and read as a single boolean, either
 * through IPacket on a plain ByteBuf or directly on a RegistryFriendlyByteBuf.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public class SkipState {
   private boolean skipEnabled = false;

   public void setSkipEnabled(boolean skipEnabled) {
      this.skipEnabled = skipEnabled;
   }

   public boolean isSkipEnabled() {
      return this.skipEnabled;
   }

   @NotNull
   public static SkipState read(@NotNull RegistryFriendlyByteBuf buffer) {
      // Rethrows any IOException unchecked, as a RuntimeException.
      try {
         SkipState state = new SkipState();
         state.readFromBuffer(buffer);
         return state;
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Pairs with writeTo; readFromBuffer pairs with writeToBuffer.
    */
   public void readFrom(@NotNull ByteBuf buffer) throws IOException {
      this.skipEnabled = IPacket.readBoolean(buffer);
   }

   public void writeTo(@NotNull ByteBuf buffer) throws IOException {
      IPacket.writeBoolean(buffer, this.skipEnabled);
   }

   public void readFromBuffer(@NotNull RegistryFriendlyByteBuf buffer) throws IOException {
      this.skipEnabled = buffer.readBoolean();
   }

   public void writeToBuffer(@NotNull RegistryFriendlyByteBuf buffer) throws IOException {
      buffer.writeBoolean(this.skipEnabled);
   }
}
