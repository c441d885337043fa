package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Implementation of the packet handler for the voice chat server.
 */
public final class VoiceChatPacketHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    public static final PlayerRank rank = PlayerRank.PRIVATE_FIRST_CLASS;

    /**
     * Handles received packets from clients and routes them to the appropriate handlers.
     *
     * @param ctx    The channel handler context.
     * @param packet The received datagram packet.
     */
    protected void handlePacket(ChannelHandlerContext ctx, DatagramPacket packet) {
        final ByteBuf content = packet.content();
        // Unknown message types are dropped before the secret is read.
        final VoiceMessageType messageType = VoiceMessageType.getVoiceChatMessageType(content);
        if (messageType == null) return;

        // The next 8 bytes are the player's secret; datagrams with an unknown secret are dropped
        // without reply.
        ServerPlayer player = PlayerSecretRegistry.getPlayer(content.readLong());
        if (player == null) return;

        if (messageType == VoiceMessageType.HANDSHAKE) {
            // The sender address of the handshake becomes the address all relayed voice is sent
            // to.
            this.handleHandshake(player, packet.sender());
            return;
        }

        if (messageType == VoiceMessageType.VOICE_TO_SERVER) {
            // Other message types fall through and are ignored.
            this.relayVoice(player.getUUID(), ctx, content);
        }
    }

    /**
     * Handles a player's handshake event.
     * <p>
     * This method is called when a player initiates a handshake with the server. It processes the handshake,
     * stores the player's data, and notifies the player of their successful login.
     * </p>
     *
     * @param player  The ServerPlayer entity representing the player initiating the handshake.
     * @param address The InetSocketAddress of the player's connection.
     */
    private void handleHandshake(@Nonnull ServerPlayer player, @Nonnull InetSocketAddress address) {
        final UUID uuid = player.getUUID();
        final String name = player.getScoreboardName();

        ModLogger.log("Received handshake from player '%s'", name);

        // Repeat handshakes are ignored, so the first address and ID stay until logout.
        if (VoiceVerifiedPlayers.contains(uuid)) {
            ModLogger.log("Ignoring handshake from player '%s' (Player data already exists!)", name);
            return;
        }

        final VoiceVerifiedPlayers.VerifiedPlayer verified = new VoiceVerifiedPlayers.VerifiedPlayer(address);
        VoiceVerifiedPlayers.register(uuid, verified);

        // Send a login success packet.
        PacketDistributor.sendToPlayer(player, new EmptyPacket());

        // Send a player secret registered packet.
        PacketDistributor.sendToAllPlayers(new PlayerSecretPacket(false, uuid, verified.getId()));
        ModLogger.log("Successfully processed handshake for player '%s'", name);
    }

    /**
     * Relays voice data from a player to all other verified players.
     * <p>
     * This function checks if the player is allowed to communicate, prepares the data packet,
     * and sends it to all other verified players.
     * </p>
     *
     * @param uuid The UUID of the player sending the voice data.
     * @param ctx  The ChannelHandlerContext of the channel.
     * @param data The ByteBuf containing the voice data.
     */
    private void relayVoice(@Nonnull UUID uuid, @Nonnull ChannelHandlerContext ctx, @Nonnull ByteBuf data) {
        // Check if the player is allowed to communicate.
        final Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        // Voice is relayed only when the player's game supports radio commands and allows this
        // player.
        if (!(game instanceof RadioCommandTarget) || !((RadioCommandTarget) game).isAllowed(uuid)) return;

        final VoiceVerifiedPlayers.VerifiedPlayer sender = VoiceVerifiedPlayers.get(uuid);
        if (sender == null) return;
        // Prepare the data packet for relaying.
        final ByteBuf header = Unpooled.buffer(3);
        header.writeByte(VoiceMessageType.VOICE_TO_CLIENT.ordinal());
        header.writeShort(sender.getId());
        // Wraps only the unread bytes, so the payload after the type and 8-byte secret follows the
        // header without copying.
        final ByteBuf alloc = Unpooled.wrappedBuffer(header, data.retain());

        // Build a packet for every other verified player.
        final Stream<DatagramPacket> stream = VoiceVerifiedPlayers.getAll().entrySet().stream()
            .filter(entry -> !entry.getKey().equals(uuid))
            .map(entry -> new DatagramPacket(alloc.retain(), entry.getValue().getAddress()));

        // Send the data packet to each of them.
        stream.forEach(ctx::writeAndFlush);
        alloc.release();
    }

    /**
     * This method is called when a packet is received and it handles the packet based on its type.
     *
     * @param ctx The channel handler context containing the channel information.
     * @param msg The received packet object.
     * @throws Exception Throws an exception if there is an error during the handling of the packet.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
        // Every message is routed through handlePacket, which reads the type and secret before
        // acting.
        this.handlePacket(ctx, msg);
    }
}
