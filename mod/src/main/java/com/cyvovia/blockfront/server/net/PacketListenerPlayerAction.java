/*
 * Netty inbound handler that screens player action packets from players who are in a game. An
 * offhand swap is blocked when the game disallows it. A drop is blocked when the rules forbid
 * using the selected item. A blocked packet is never passed down the pipeline, so later handlers
 * never act on it. Any other packet is forwarded as received.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.Game;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class PacketListenerPlayerAction extends SimpleChannelInboundHandler<ServerboundPlayerActionPacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, ServerboundPlayerActionPacket serverboundPlayerActionPacket) {
        // Returning without fireChannelRead swallows the packet.
        if (this.shouldCancelAction(channelHandlerContext, serverboundPlayerActionPacket)) {
            return;
        }

        channelHandlerContext.fireChannelRead(serverboundPlayerActionPacket);
    }

    private boolean shouldCancelAction(@NotNull ChannelHandlerContext ctx, @NotNull ServerboundPlayerActionPacket packet) {
        ServerPlayer player = PacketListenerUtils.getServerPlayerFromConnection(ctx.channel());
        // A missing player, context or game lets the packet through unchanged.
        if (player == null) {
            return false;
        }

        MatchContext host = BlockFrontMod.getInstance().getMatchContext();
        if (host == null) {
            return false;
        }

        Game game = host.getGame(player.getUUID());
        if (game == null) {
            return false;
        }

        // Actions not listed here fall to the final return false and are forwarded.
        switch (packet.getAction()) {
            case SWAP_ITEM_WITH_OFFHAND -> {
                return !game.isOffhandSwapAllowed();
            }
            case DROP_ALL_ITEMS, DROP_ITEM -> {
                Inventory inventory = player.getInventory();
                ItemStack stack = inventory.getSelected();
                if (!game.getRules().canUseItem(player, stack)) {
                    // Writes the server's unchanged stack back to the selected slot. It then sends
                    // the whole menu so the client's inventory view resynchronises with the server
                    // copy.
                    inventory.setItem(inventory.selected, stack);
                    player.containerMenu.sendAllDataToRemote();
                    return true;
                }
            }
        }

        return false;
    }
}
