/*
 * Adds two custom packet listeners to the client's network pipeline each time the client logs in
 * to a server.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.client.net.PacketListenerSetTimePacket;
import com.cyvovia.blockfront.client.net.PacketListenerSystemChatPacket;

import io.netty.channel.ChannelPipeline;

import javax.annotation.Nonnull;

import net.minecraft.network.Connection;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@OnlyIn(Dist.CLIENT)
public class LoginHandler {

    public static void onLoggingIn(@Nonnull ClientPlayerNetworkEvent.LoggingIn event) {
        Connection connection = event.getConnection();

        ModLogger.log("Added custom packet listener for connection!");
        ChannelPipeline pipeline = connection.channel().pipeline();
        // Netty inserts each handler directly before packet_handler, so inbound packets pass the
        // time listener, then the chat listener, then the vanilla handler. If packet_handler is
        // absent, addBefore throws.
        pipeline.addBefore("packet_handler", "mod_packet_handler_time", new PacketListenerSetTimePacket());
        pipeline.addBefore("packet_handler", "mod_packet_handler_chat", new PacketListenerSystemChatPacket());
    }
}
