/*
 * Netty inbound handler that watches incoming movement packets. When the sender is in an
 * ActiveGameState match and the packet really changes their position or rotation, it tells that
 * player's respawn handler. Every packet is forwarded afterwards, so this handler only observes
 * and never blocks movement.
 */
package com.cyvovia.blockfront.server.net;

import com.cyvovia.blockfront.ActiveGameState;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.GamePlayerData;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class PacketListenerPlayerMove extends SimpleChannelInboundHandler<ServerboundMovePlayerPacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, ServerboundMovePlayerPacket serverboundMovePlayerPacket) {
        // Movement is marked before forwarding, and forwarding happens whatever the outcome.
        this.markPlayerMovement(channelHandlerContext, serverboundMovePlayerPacket);

        channelHandlerContext.fireChannelRead(serverboundMovePlayerPacket);
    }

    private void markPlayerMovement(@NotNull ChannelHandlerContext ctx, @NotNull ServerboundMovePlayerPacket packet) {
        ServerPlayer player = PacketListenerUtils.getServerPlayerFromConnection(ctx.channel());
        if (player == null) {
            return;
        }

        MatchContext context = BlockFrontMod.getInstance().getMatchContext();
        // Other MatchContext kinds, or none, ignore movement entirely.
        if (!(context instanceof ActiveGameState activeGameState)) {
            return;
        }

        GamePlayerData playerData = activeGameState.getPlayerDataRegistry().getPlayerData(player);
        // These are the server's current values; the packet getters fall back to them when a field
        // is absent, so only genuine changes compare unequal.
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        float yRot = player.getYRot();
        float xRot = player.getXRot();

        // Only packets that actually change position or rotation count as movement
        boolean movement = packet.hasPosition() && (packet.getX(x) != x || packet.getY(y) != y || packet.getZ(z) != z);
        // Example: a rotation-only packet taking yaw from 90 to 92 gives movement false and
        // rotation true, so the respawn handler is notified.
        boolean rotation = packet.hasRotation() && (packet.getYRot(yRot) != yRot || packet.getXRot(xRot) != xRot);
        if (!movement && !rotation) {
            return;
        }

        playerData.getRespawnHandler().onPlayerMoved();
    }
}
