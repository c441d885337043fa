package com.cyvovia.blockfront;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(
        modid = "bf",
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public final class VoiceChatNetwork {
   /**
    * Built in the static initializer, so the channel exists before any setup event registers
    * messages on it.
    */
   public static final SimpleChannel channel;
   private static final String VERSION = "0.2.0.19a";

   @SubscribeEvent
   public static void onCommonSetup(FMLCommonSetupEvent event) {
      // Discriminators follow registration order from 0, so both sides must register the same
      // packets in the same order or packets decode as the wrong type.
      int i = 0;
      channel.registerMessage(i++, VoiceHandshakePacket.class, VoiceHandshakePacket::encode, VoiceHandshakePacket::decode, VoiceHandshakePacket::handle);
      channel.registerMessage(i++, EmptyPacket.class, EmptyPacket::encode, EmptyPacket::decode, EmptyPacket::handle);
      channel.registerMessage(i++, PlayerSecretPacket.class, PlayerSecretPacket::encode, PlayerSecretPacket::decode, PlayerSecretPacket::handle);
      channel.registerMessage(i++, UuidIdsPacket.class, UuidIdsPacket::encode, UuidIdsPacket::decode, UuidIdsPacket::handle);
   }

   static {
      // Client and server must run the same protocol version
      channel = NetworkRegistry.newSimpleChannel(ResourceHelper.location("vc"), () -> "0.2.0.19a", (version) -> "0.2.0.19a".equals(version), (version) -> "0.2.0.19a".equals(version));
   }
}
