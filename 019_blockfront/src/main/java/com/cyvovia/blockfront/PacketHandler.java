package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.neoforged.neoforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers and sends the mod's packets over one versioned channel.
 */
public class PacketHandler {
   private static final String protocolVersion = "0.2.0.19a";
   /**
    * Client and server each accept only an exact match of this version string. It is written out
    * in all three lambdas.
    */
   public static final SimpleChannel channel = NetworkRegistry.newSimpleChannel(
      ResourceHelper.getLocation("sc"),
      () -> "0.2.0.19a",
      clientVersion -> "0.2.0.19a".equals(clientVersion),
      serverVersion -> "0.2.0.19a".equals(serverVersion)
   );

   /**
    * The ids 0–2 must be registered in the same order on both sides, and before any packet is
    * sent.
    */
   public static void registerMessages() {
      channel.registerMessage(0, ScreenshotRequestPacket.class, ScreenshotRequestPacket::encode, ScreenshotRequestPacket::decode, ScreenshotRequestPacket::handle);
      channel.registerMessage(1, ScreenshotResponsePacket.class, ScreenshotResponsePacket::encode, ScreenshotResponsePacket::decode, ScreenshotResponsePacket::handle);
      channel.registerMessage(2, ScreenshotPacket.class, ScreenshotPacket::write, ScreenshotPacket::read, ScreenshotPacket::handle);
   }

   /**
    * Sends to this one player only.
    */
   public static <PACKET> void sendToPlayer(@Nonnull PACKET packet, @Nonnull ServerPlayer playerMP) {
      channel.send(PacketDistributor.PLAYER.with(() -> playerMP), packet);
   }

   public static <PACKET> void sendToServer(@Nonnull PACKET packet) {
      channel.sendToServer(packet);
   }
}
