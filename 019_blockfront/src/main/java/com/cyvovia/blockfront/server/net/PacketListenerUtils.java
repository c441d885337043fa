/*
 * Finds the connected server player behind a Netty channel by comparing the channel's remote
 * address against each player connection's address, returning null if none matches.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.BlockFrontMod;

import io.netty.channel.AbstractChannel;
import io.netty.channel.Channel;

import java.net.SocketAddress;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PacketListenerUtils {
   @Nullable
   public static ServerPlayer getServerPlayerFromConnection(Channel channel) {
      // Channels that are not AbstractChannel instances yield null without searching.
      if (!(channel instanceof AbstractChannel abstractChannel)) {
         return null;
      }

      SocketAddress remoteAddress = abstractChannel.remoteAddress();
      List<ServerPlayer> playerList = BlockFrontMod.getServer().m_6846_().m_11314_();

      // Linear scan: if two players share one remote address, the first in list order is returned.
      for (ServerPlayer player : playerList) {
         if (remoteAddress.equals(player.f_8906_.f_9742_.m_129523_())) {
            return player;
         }
      }

      return null;
   }
}
