/*
 * Netty inbound handler for player action packets: it swallows offhand-swap actions from players
 * in an inactive match, drops packets whose channel has no resolved player, and forwards the rest
 * down the pipeline.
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

      ServerPlayer serverPlayer = PacketListenerUtils.getServerPlayerFromConnection(ctx.channel());
      // A packet on a channel with no known player is dropped, not forwarded.
      if (serverPlayer == null) {
         return;
      }

      // Drop offhand swaps from players whose match is not active
      Match match = MatchManager.getInstance().getMatchByPlayer(serverPlayer.getUUID());
      // Players without a match, or in an active one, keep normal swap behaviour.
      if (match != null && !match.isActive()
            && packet.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
         return;
      }

      // Returning earlier is what drops a packet.
      ctx.fireChannelRead(packet);
   }
}
