/*
 * Filters player-action packets in the Netty pipeline: it resolves the sending player from the
 * channel, looks up their match, and drops offhand-swap actions while that match is inactive,
 * forwarding everything else unchanged.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.Match;
import com.cyvovia.blockfront.MatchManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;

public class PacketListenerPlayerAction extends SimpleChannelInboundHandler<ServerboundPlayerActionPacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ServerboundPlayerActionPacket packet) {
        if (packet == null) {
            return;
        }

        final ServerPlayer player = PacketListenerUtils.getServerPlayerFromConnection(ctx.channel());
        // Packets whose channel maps to no player are dropped rather than forwarded.
        if (player == null) {
            return;
        }

        // Drop offhand swaps from players whose match is not active
        final Match match = MatchManager.getInstance().getMatchForPlayer(player.getUUID());
        // Players in no match get null here and always pass through.
        if (match != null && !match.isActive() && packet.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
            return;
        }

        // Forwarding is required; returning without this call discards the packet.
        ctx.fireChannelRead(packet);
    }
}
