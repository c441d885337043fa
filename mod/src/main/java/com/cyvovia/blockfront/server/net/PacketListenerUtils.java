/*
 * Finds the server player behind a Netty channel via the Minecraft connection's listener; it
 * returns null whenever the channel is not yet in the play phase.
 */
package com.cyvovia.blockfront.server.net;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;

import javax.annotation.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.jetbrains.annotations.NotNull;

public class PacketListenerUtils {
    @Nullable
    public static ServerPlayer getServerPlayerFromConnection(@NotNull Channel channel) {
        // Minecraft's Connection sits under the pipeline name "packet_handler"; any other handler,
        // or none, yields null.
        ChannelHandler packetHandler = channel.pipeline().get("packet_handler");
        if (!(packetHandler instanceof Connection connection)) {
            return null;
        }

        PacketListener packetListener = connection.getPacketListener();
        // Login and configuration listeners are not game listeners, so no player exists yet.
        if (!(packetListener instanceof ServerGamePacketListenerImpl handler)) {
            return null;
        }

        return handler.player;
    }
}
