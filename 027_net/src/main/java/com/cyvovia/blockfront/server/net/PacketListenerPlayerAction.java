/*
 * Filters serverbound player-action packets in the Netty pipeline. It resolves the player from the
 * channel, looks up their mod record, and drops offhand swaps the player may not make. All other
 * packets pass on unchanged.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.BlockFront;
import com.cyvovia.blockfront.ModManager;
import com.cyvovia.blockfront.ModPlayer;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;

public class PacketListenerPlayerAction extends SimpleChannelInboundHandler<ServerboundPlayerActionPacket> {
   @Override
   protected void channelRead0(ChannelHandlerContext context, ServerboundPlayerActionPacket packet) {
      if (packet == null) {
         return;
      }

      ServerPlayer player = PacketListenerUtils.getServerPlayerFromConnection(context.channel());
      // Packets from channels with no resolved player are dropped, not forwarded.
      if (player == null) {
         return;
      }

      ModManager modManager = BlockFront.getInstance().getModManager();
      assert modManager != null : "Mod manager is null!";

      // Drop offhand swap requests from players who may not swap items
      ModPlayer modPlayer = modManager.getModPlayer(player.getUUID());
      // Players without a mod record are never restricted.
      if (modPlayer != null && !modPlayer.canSwapItems() && packet.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
         return;
      }

      // Without this call, later pipeline handlers never see the packet.
      context.fireChannelRead(packet);
   }
}
