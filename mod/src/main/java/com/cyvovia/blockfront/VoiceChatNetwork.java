/*
 * Binds the four voice-chat payloads to their codecs and handlers when NeoForge fires payload
 * registration on the mod bus.
 */
package com.cyvovia.blockfront;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(
        modid = BlockFrontMod.MOD_ID,
        bus = EventBusSubscriber.Bus.MOD
)
public final class VoiceChatNetwork {
   /**
    * Every payload below is registered under this one string.
    */
   private static final String VERSION = "0.2.0.19a";

   /**
    * The voice payloads all reach the client. Client and server must run the same protocol
    * version.
    */
   @SubscribeEvent
   public static void registerPayloads(RegisterPayloadHandlersEvent event) {
      final PayloadRegistrar registrar = event.registrar(VERSION);
      // Each call pairs a type id with the codec that reads and writes its buffer and with the
      // static handle run on receipt.
      registrar.playToClient(VoiceHandshakePacket.TYPE, VoiceHandshakePacket.CODEC, VoiceHandshakePacket::handle);
      registrar.playToClient(EmptyPacket.TYPE, EmptyPacket.CODEC, EmptyPacket::handle);
      registrar.playToClient(PlayerSecretPacket.TYPE, PlayerSecretPacket.CODEC, PlayerSecretPacket::handle);
      registrar.playToClient(UuidIdsPacket.TYPE, UuidIdsPacket.CODEC, UuidIdsPacket::handle);
   }
}
