package com.cyvovia.blockfront.client.net;

import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.ClientModManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

/**
 * Handles client-side processing of game time packets.
 */
public class PacketListenerSetTimePacket extends SimpleChannelInboundHandler<ClientboundSetTimePacket> {

    /**
     * While a client game is active, each time packet is replaced by one carrying the map's own
     * time; outside a game the packet passes through unchanged.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ClientboundSetTimePacket timePacket) {
        if (timePacket == null) return; // its null

        Game<?, ?, ?> game = ClientModManager.getInstance().getGame();
        if (game != null) {
            // The map's own time of day (its time effect stores it in the map profile's index).
            long mapTime = game.getMapEnvironment().getIndex();

            // map time override
            ctx.fireChannelRead(new ClientboundSetTimePacket(timePacket.getGameTime(), mapTime, false));
            // Returning here keeps the original packet from also reaching later handlers.
            return;
        }

        // just fire packet anyway
        ctx.fireChannelRead(timePacket);
    }
}
