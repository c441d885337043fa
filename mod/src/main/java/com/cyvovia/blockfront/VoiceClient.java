package com.cyvovia.blockfront;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * The client side of a voice chat: one datagram channel to the voice server. Every datagram sent
 * is a type byte, the player's secret, then the payload (what VoiceChatPacketHandler reads);
 * received voice goes to VoiceChannelHandler. The handshake (a datagram may be lost) is repeated
 * each second, at most HANDSHAKE_TRIES times, until the server's login reply completes it.
 */
public final class VoiceClient implements AudioHandler {

    private static final int HANDSHAKE_TRIES = 10;

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final InetSocketAddress address;
    private final long secret;
    private final Channel channel;
    private final ScheduledFuture<?> handshake;
    private int handshakesSent;

    public VoiceClient(@Nonnull InetSocketAddress address, long secret) {
        this.address = address;
        this.secret = secret;
        this.channel = new Bootstrap()
                .group(this.group)
                .channel(NioDatagramChannel.class)
                .handler(new VoiceChannelHandler())
                .bind(0)
                .syncUninterruptibly()
                .channel();
        this.handshake = this.group.scheduleAtFixedRate(this::sendHandshake, 0, 1, TimeUnit.SECONDS);
    }

    private void sendHandshake() {
        if (this.handshakesSent++ >= HANDSHAKE_TRIES) {
            this.completeHandshake();
            return;
        }
        this.send(VoiceMessageType.HANDSHAKE, Unpooled.EMPTY_BUFFER);
    }

    public void send(@Nonnull VoiceMessageType type, @Nonnull ByteBuf payload) {
        ByteBuf header = Unpooled.buffer(9);
        header.writeByte(type.ordinal());
        header.writeLong(this.secret);
        this.channel.writeAndFlush(new DatagramPacket(Unpooled.wrappedBuffer(header, payload), this.address));
    }

    public void completeHandshake() {
        this.handshake.cancel(false);
    }

    @Override
    public void close() {
        this.handshake.cancel(false);
        this.channel.close();
        this.group.shutdownGracefully();
    }
}
