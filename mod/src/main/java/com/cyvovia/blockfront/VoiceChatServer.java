package com.cyvovia.blockfront;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

/**
 * Manages the server side of a voice chat.
 */
public final class VoiceChatServer implements AudioHandler {

    /**
     * The event loop group for handling voice chat packets.
     */
    private final EventLoopGroup group;

    /**
     * The address of the voice server.
     */
    private final InetSocketAddress address;

    /**
     * The channel for the voice server.
     */
    private final Channel channel;

    /**
     * Initializes a VoiceServer instance.
     * <p>
     * This constructor creates a new event loop group for handling voice chat packets and binds the voice server to the voice server address.
     */
    public VoiceChatServer() {
        this.group = new NioEventLoopGroup();
        this.address = VoiceServerAddress.getVoiceServerAddress();
        // syncUninterruptibly blocks until the bind finishes and rethrows a bind failure, so a
        // failed bind shuts the group down and aborts the constructor.
        try {
            this.channel = new Bootstrap()
                    .group(group)
                    .channel(NioDatagramChannel.class)
                    .handler(new VoiceChatPacketHandler())
                    .bind(address)
                    .syncUninterruptibly()
                    .channel();
        } catch (Throwable t) {
            this.group.shutdownGracefully();
            throw t;
        }
    }

    /**
     * Closes and shuts down the voice chat server.
     * <p>
     * This method logs the shutdown of the voice chat server, closes the channel,
     * and gracefully shuts down the event loop group.
     */
    @Override
    public void close() {
        ModLogger.log("Shutting down VC server.");

        // The channel is closed before the group shuts down, and neither step is waited on.
        this.channel.close();
        this.group.shutdownGracefully();
    }

    /**
     * Retrieves the address of the voice chat server.
     * <p>
     * This method returns the address the voice chat server is bound to.
     *
     * @return The address of the voice chat server.
     */
    public InetSocketAddress getAddress() {
        return this.address;
    }
}
