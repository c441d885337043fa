/*
 * Tells the client where the voice server listens, along with a 64-bit secret. Encoding writes an
 * IPv6 flag, the raw address bytes as a length-prefixed array, the port as a full int and then the
 * secret; decoding reads them back in that order. Handling logs the target and starts the client
 * voice session on VoiceConnection.EXECUTOR.
 */
package com.cyvovia.blockfront;

import java.net.Inet6Address;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VoiceHandshakePacket implements CustomPacketPayload {
   public static final Type<VoiceHandshakePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_voice_handshake"));
   public static final StreamCodec<FriendlyByteBuf, VoiceHandshakePacket> CODEC = CustomPacketPayload.codec(VoiceHandshakePacket::encode, VoiceHandshakePacket::decode);

   @Override
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }

   private final InetSocketAddress address;
   private final long secret;

   public VoiceHandshakePacket(InetSocketAddress address, long secret) {
      this.address = address;
      this.secret = secret;
   }

   public static void encode(@Nonnull VoiceHandshakePacket msg, @Nonnull FriendlyByteBuf buf) {
      // The flag follows the address's runtime class and selects whether decode accepts up to 16
      // or up to 4 bytes.
      buf.writeBoolean(msg.address.getAddress() instanceof Inet6Address);
      buf.writeByteArray(msg.address.getAddress().getAddress());
      buf.writeInt(msg.address.getPort());
      buf.writeLong(msg.secret);
   }

   public static VoiceHandshakePacket decode(@Nonnull FriendlyByteBuf buf) {
      byte[] addr;
      InetAddress address;
      if (buf.readBoolean()) {
         // The argument is only a maximum: the array's own length prefix decides how many bytes
         // are read, and a longer array fails decoding.
         addr = buf.readByteArray(16);

         try {
            // getByAddress throws only for an illegal array length; wrapping that as unchecked
            // keeps decode usable as the codec's method reference.
            address = InetAddress.getByAddress(addr);
         } catch (UnknownHostException e) {
            throw new RuntimeException("Invalid IPv6 address", e);
         }
      } else {
         addr = buf.readByteArray(4);

         try {
            address = InetAddress.getByAddress(addr);
         } catch (UnknownHostException e) {
            throw new RuntimeException("Invalid IPv4 address", e);
         }
      }

      int port = buf.readInt();
      long secret = buf.readLong();
      InetSocketAddress result = new InetSocketAddress(address, port);
      return new VoiceHandshakePacket(result, secret);
   }

   public static void handle(VoiceHandshakePacket msg, IPayloadContext context) {
      // getHostName may do a reverse name lookup for an address built from raw bytes, and it runs
      // here before anything is handed to the executor.
      ModLogger.log("Received VC handshake start request with VC server '%s:%d'. Starting client VC...", msg.address.getHostName(), msg.address.getPort());
      VoiceConnection.EXECUTOR.execute(() -> VoiceSessionManager.start(Minecraft.getInstance(), msg.address, msg.secret));
   }
}
