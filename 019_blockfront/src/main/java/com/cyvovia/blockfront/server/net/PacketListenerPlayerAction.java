/*
 * Filters player-action packets in a Netty pipeline. Packets whose sender can't be matched to a
 * connected player are dropped. So are offhand-swap actions from players whose game disallows
 * them. All other packets are forwarded.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.GameManager;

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

      ServerPlayer player = PacketListenerUtils.getServerPlayerFromConnection(ctx.channel());
      // No matching player means the packet is silently dropped rather than forwarded.
      if (player == null) {
         return;
      }

      // Drop offhand swaps for players in a game that does not allow them
      Game game = GameManager.getInstance().getGame(player.m_20148_());
      if (game != null && !game.allowsOffhandSwap()) {
         ServerboundPlayerActionPacket.Action action = packet.m_134285_();
         if (action == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
            return;
         }
      }

      // Passing the packet on is what lets later handlers process it; any early return above drops
      // it.
      ctx.fireChannelRead(packet);
   }
}
