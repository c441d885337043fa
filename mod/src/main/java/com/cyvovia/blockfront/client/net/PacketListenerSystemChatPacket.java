/*
 * Filters system chat on the client while a game is running. Messages whose lowercased text ends
 * with the translated player joined, joined-renamed or left text are dropped, because they are
 * never passed down the pipeline. Every other message, and every message outside a game, goes on
 * through fireChannelRead.
 */
package com.cyvovia.blockfront.client.net;

import com.cyvovia.blockfront.ClientModManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Locale;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;

/**
 * Handles client-side processing of system chat messages, with special handling for player join/leave messages.
 */
public class PacketListenerSystemChatPacket extends SimpleChannelInboundHandler<ClientboundSystemChatPacket> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ClientboundSystemChatPacket packet) {
        if (packet == null) return; // its null
        if (ClientModManager.getInstance().getGame() != null) {
            // Each template is filled with an empty name, so the text that follows the name slot
            // is left, and endsWith can match it against any player's message.
            String joined = I18n.get("multiplayer.player.joined", "").toLowerCase(Locale.ROOT);
            String joinedRenamed = I18n.get("multiplayer.player.joined.renamed", "").toLowerCase(Locale.ROOT);
            String left = I18n.get("multiplayer.player.left", "").toLowerCase(Locale.ROOT);

            // Both sides are lowercased with Locale.ROOT, so a case difference can't stop a match.
            String message = packet.content().getString().toLowerCase(Locale.ROOT);
            if (!message.endsWith(joined) && !message.endsWith(joinedRenamed) && !message.endsWith(left))
                ctx.fireChannelRead(packet);
        } else ctx.fireChannelRead(packet);
    }
}
