/*
 * Netty inbound handler that drops clientbound chunk cache center packets while the cinematic
 * player is active, and otherwise passes them down the pipeline unchanged.
 */
package com.cyvovia.blockfront.client.net;

import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.ModLogger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PacketListenerSetChunkCacheCenterPacket extends SimpleChannelInboundHandler<ClientboundSetChunkCacheCenterPacket> {

    @Override
    protected void channelRead0(@NotNull ChannelHandlerContext ctx, @Nullable ClientboundSetChunkCacheCenterPacket packet) throws Exception {
        // A null packet is dropped silently and never reaches later handlers.
        if (packet == null) return;
        ClientModManager clientModManager = ClientModManager.getInstance();
        assert clientModManager != null : "Client mod manager is null!";
        if (clientModManager.getCinematicPlayer().isActive()) {
            ModLogger.log("Ignoring received chunk cache center packet because a cinematic sequence is playing.");
            return;
        }
        // Forwarding is required because this handler consumes the message; without it, later
        // handlers would never see any chunk cache center packet.
        ctx.fireChannelRead(packet);
    }
}
